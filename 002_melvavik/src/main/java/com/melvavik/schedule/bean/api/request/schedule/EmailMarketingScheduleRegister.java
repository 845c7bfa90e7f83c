/*
 * Serializable data holder for an email-marketing schedule registration; Lombok generates
 * accessors, equals, hashCode, toString, no-arg and all-args constructors, and a builder.
 */
package com.melvavik.schedule.bean.api.request.schedule;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class EmailMarketingScheduleRegister implements Serializable {

    private static final long serialVersionUID = -8613536963572208502L;

    private String action;
    private String userId;
    private String emailMarketingId;
    /**
     * Held as a long here, while ScheduleRegisterRequest keeps number as an int.
     */
    private long number;
    private String cron;
    private String source;
}
