package com.melvavik.mailbox.bean.api.response.email.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A system e-mail template; lists by class leave content unset.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailTemplate implements Serializable {

    private static final long serialVersionUID = -7800217960163454829L;

    /** Template id. */
    private String id;

    /** Template name. */
    private String name;

    /** Preview image. */
    private String image;

    /** Template content. */
    private String content;

}
