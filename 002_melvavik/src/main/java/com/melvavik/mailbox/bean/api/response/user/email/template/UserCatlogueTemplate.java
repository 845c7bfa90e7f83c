package com.melvavik.mailbox.bean.api.response.user.email.template;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A search hit: a template (type 2) or a catalogue (type 1).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserCatlogueTemplate implements Serializable {

    private static final long serialVersionUID = -1102611674169707625L;

    /** 1 for a catalogue, 2 for a template. */
    private int type;

    /** Template or catalogue id. */
    private String id;

    /** Template title or catalogue name. */
    private String text;

}
