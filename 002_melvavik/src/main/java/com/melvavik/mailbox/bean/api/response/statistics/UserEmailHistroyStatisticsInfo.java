package com.melvavik.mailbox.bean.api.response.statistics;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Mails sent on one day.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailHistroyStatisticsInfo implements Serializable {

    private static final long serialVersionUID = -5314155652328715171L;

    /** The day (yyyy-MM-dd). */
    private String sentmail;

    /** Mails sent that day. */
    private int times;

}
