package com.melvavik.mailbox.bean.api.response.user.email.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user template found by id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplateFinder implements Serializable {

    private static final long serialVersionUID = -5445780728612225266L;

    /** Template title. */
    private String title;

    /** Template content. */
    private String content;

}
