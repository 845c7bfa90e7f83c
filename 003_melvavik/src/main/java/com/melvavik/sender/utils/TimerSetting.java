/*
 * Shared date-time pattern strings, including one that lays out a date as a cron expression.
 */
package com.melvavik.sender.utils;

public interface TimerSetting {
    String STANDARD_API_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";
    String STANDARD_TIMESTAMP = "yyyy-MM-dd HH:mm:ss";
    String CRON_DATETIME = "ss mm HH dd MM ? yyyy";
    String MONTH = "yyyy-MM";
    String DATE = "yyyy-MM-dd";
    String MONTH_FIRST = "yyyy-MM-01";
}
