package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Marks one template deleted.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateRemove implements Serializable {

    private static final long serialVersionUID = 8462543962549369297L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Id of the template.
     */
    private String id;
}
