package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Creates a template.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateBuilder implements Serializable {

    private static final long serialVersionUID = -7932705976692474532L;

    /**
     * Id of the owner.
     */
    private String userId;
    /**
     * Title of the template, at most 50 characters.
     */
    private String title;
    /**
     * Content of the template.
     */
    private String content;
}
