/*
 * Serializable request holding two ints, page and limit; Lombok supplies accessors, equality,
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
public class ScheduleWaittingRequest implements Serializable {

    private static final long serialVersionUID = -7793422188891274875L;
    /**
     * Both fields default to 0 when they are not set through the builder, the constructor or the
     * setters.
     */
    private int page;
    private int limit;
}
