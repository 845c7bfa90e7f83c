/*
 * Serializable request holding only an email-marketing id; Lombok generates accessors, equality,
 * toString, both constructors and a builder.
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
public class ScheduleReokeRequest implements Serializable{

    /**
     * The explicit serialVersionUID keeps serialized instances readable across compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1805538274927662354L;
    private String emailMarketingId;
}
