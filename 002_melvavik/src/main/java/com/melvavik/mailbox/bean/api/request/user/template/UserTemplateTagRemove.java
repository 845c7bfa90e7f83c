package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Removes one template tag.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateTagRemove implements Serializable {

    private static final long serialVersionUID = -6874499662468787947L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Id of the template tag.
     */
    private String id;
}
