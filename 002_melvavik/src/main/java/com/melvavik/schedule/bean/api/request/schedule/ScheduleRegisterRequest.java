/*
 * Serializable request carrying user id, email-marketing id, number, type, cron and source; Lombok
 * generates accessors, equality, toString, both constructors and a builder.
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
public class ScheduleRegisterRequest implements Serializable{

    private static final long serialVersionUID = 1672600902062765179L;

    private String userId;
    private String emailMarketingId;
    /**
     * Primitive int, so a request built without number or type carries 0 rather than null.
     */
    private int number;
    private int type;
    private String cron;
    private String source;
}
