package com.melvavik.mailbox.bean.api.response.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A festival event, named in the requested locale.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FestivalEvent implements Serializable {

    private static final long serialVersionUID = -3529192437428391951L;

    /** Event id. */
    private String id;

    /** Event name in the locale. */
    private String text;

    /** Date of the event. */
    private String calendar;

    /** Lunar date of the event. */
    private String lunar;

    /** Event type. */
    private int type;

}
