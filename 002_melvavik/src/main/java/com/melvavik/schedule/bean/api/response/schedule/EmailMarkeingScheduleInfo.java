/*
 * Serializable wrapper that pairs a list of schedule entries with an int total, with accessors,
 * equality, constructors and a builder generated by Lombok.
 */
package com.melvavik.schedule.bean.api.response.schedule;

import java.io.Serializable;
import java.util.List;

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
public class EmailMarkeingScheduleInfo implements Serializable {


    private static final long serialVersionUID = 8178610749120995644L;

    /**
     * Stays null unless it is set.
     */
    private List<EmailMarkeingSchedule> list;

    /**
     * Set separately from list, so nothing here ties it to list.size().
     */
    private int total;

}
