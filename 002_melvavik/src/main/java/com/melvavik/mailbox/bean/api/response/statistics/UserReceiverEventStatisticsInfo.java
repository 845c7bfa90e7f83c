/*
 * Serializable container that combines UserReceiverEventStatistics entries with
 * UserReceiverEventTotalStatistics entries, with both lists set through the Lombok builder,
 * constructors or setters.
 */
package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;
import java.util.List;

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
public class UserReceiverEventStatisticsInfo implements Serializable {
    private static final long serialVersionUID = -5919173369929416787L;
    /**
     * The no-args constructor and an unset builder field both leave these lists null rather than
     * empty.
     */
    private List<UserReceiverEventStatistics> event;
    private List<UserReceiverEventTotalStatistics> eventTotal;

}
