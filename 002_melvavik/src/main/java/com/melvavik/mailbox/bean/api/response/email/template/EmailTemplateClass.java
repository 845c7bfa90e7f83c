package com.melvavik.mailbox.bean.api.response.email.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A class of system e-mail templates.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailTemplateClass implements Serializable {

    private static final long serialVersionUID = 8173055852769705760L;

    /** Class id. */
    private String id;

    /** Class name. */
    private String name;

}
