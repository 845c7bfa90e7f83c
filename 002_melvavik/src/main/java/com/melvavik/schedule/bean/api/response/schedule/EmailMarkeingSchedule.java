/*
 * Serializable holder for one schedule entry, with accessors, equality, constructors and a builder
 * generated by Lombok.
 */
package com.melvavik.schedule.bean.api.response.schedule;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class EmailMarkeingSchedule implements Serializable {

    private static final long serialVersionUID = 8992409511411559577L;

    private String emailMarketingId;

    private String cron;

    /**
     * Primitive int, so it reads 0 when the no-args constructor or the builder leaves it unset.
     */
    private int status;

}
