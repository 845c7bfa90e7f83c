/*
 * Serializable request pairing an email-marketing id with an int status and a message; Lombok
 * supplies accessors, equality, toString, both constructors and a builder.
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
public class ScheduleReportRequest implements Serializable {

    private static final long serialVersionUID = 1225934936987082009L;
    private String emailMarketingId;
    /**
     * Primitive int, so a request built without a status carries 0.
     */
    private int status;
    private String message;
}
