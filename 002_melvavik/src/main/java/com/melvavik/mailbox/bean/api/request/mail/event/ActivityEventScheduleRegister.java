/*
 * Serializable holder of cron, event and eventId strings and id; Lombok generates accessors,
 * equality, toString, builder and constructors.
 */
package com.melvavik.mailbox.bean.api.request.mail.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ActivityEventScheduleRegister implements Serializable {


    private static final long serialVersionUID = 7169467144831482623L;

    private String cron;
    private String event;
    /**
     * Boxed Integer, so an unset eventId is null rather than 0.
     */
    private Integer eventId;


}
