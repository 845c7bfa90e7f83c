package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New content of a template.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateContentUpdate implements Serializable {

    private static final long serialVersionUID = -2233098749071965375L;

    /**
     * Id of the template.
     */
    private String id;
    /**
     * New content.
     */
    private String content;
}
