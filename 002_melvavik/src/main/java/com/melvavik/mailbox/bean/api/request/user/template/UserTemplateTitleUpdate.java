package com.melvavik.mailbox.bean.api.request.user.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New title of a template.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateTitleUpdate implements Serializable {

    private static final long serialVersionUID = 1893611952833667440L;

    /**
     * Id of the template.
     */
    private String id;
    /**
     * New title.
     */
    private String title;
}
