package com.melvavik.mailbox.bean.api.response.user.email.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user template of a catalogue.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserTemplate implements Serializable {

    private static final long serialVersionUID = -7270193889221140801L;

    /** Template id. */
    private String id;

    /** Catalogue name. */
    private String catName;

    /** Template type. */
    private int type;

    /** Template title. */
    private String title;

    /** Template content. */
    private String content;

    /** Full address of the preview image. */
    private String image;

    /** File name of the preview image. */
    private String filename;

}
