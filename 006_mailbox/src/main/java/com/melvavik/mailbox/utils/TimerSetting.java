/*
 * Holds shared date-format patterns and two cron templates, each with a leading seconds field.
 */
package com.melvavik.mailbox.utils;

public interface TimerSetting {

	String STANDARD_API_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";
	
	String CRON_DATETIME = "ss mm HH dd MM ? yyyy";
	
	String MONTH = "yyyy-MM";
	
	String DATE = "yyyy-MM-dd";
	
	String MONTH_FIRST = "yyyy-MM-01";
	
	String CRON_HOUR_TIME = "ss mm HH * * ?";
}
