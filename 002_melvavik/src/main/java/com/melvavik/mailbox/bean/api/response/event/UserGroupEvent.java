package com.melvavik.mailbox.bean.api.response.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An event that a user set on a receiver group.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserGroupEvent implements Serializable {

    private static final long serialVersionUID = -5175353618318544089L;

    /** Group event id. */
    private String id;

    /** Mail title of the event. */
    private String title;

    /** Event name in the locale. */
    private String name;

    /** Creation time. */
    private String createdTime;

    /** Name of the protocol group that sends it. */
    private String protocol;

    /** Name of the template catalogue. */
    private String catalog;

    /** Title of the template. */
    private String template;

}
