/*
 * Serializable holder of three int counters, built and read through a Lombok-generated builder,
 * constructors and accessors.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class UserEmailStatisticsInfo implements Serializable {
    private static final long serialVersionUID = -7016821505813326013L;
    /**
     * Nothing in the class keeps total, success and preparing consistent with one another.
     */
    private int total;
    private int success;
    private int preparing;

}
