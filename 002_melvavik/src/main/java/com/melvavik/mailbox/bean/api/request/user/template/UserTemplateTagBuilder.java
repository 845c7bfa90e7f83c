package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Adds a tag to a template.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateTagBuilder implements Serializable {

    private static final long serialVersionUID = 436892985502560053L;

    /**
     * Id of the template.
     */
    private String templateId;
    /**
     * Name of the tag, at most 50 characters.
     */
    private String name;
}
