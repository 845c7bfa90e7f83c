/*
 * Shared date-time patterns: two for timestamps and two that turn a date into a cron expression.
 */
package com.melvavik.schedule.utils;

public interface TimerSetting {
	
	public static final String STANDARD_API_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";
	
	public static final String STANDARD_TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss";
	
	/**
	 * Pins one exact second, including the year.
	 */
	public static final String CRON_DATETIME = "ss mm HH dd MM ? yyyy";
	
	/**
	 * Day and month are wildcards, so this matches the same time every day.
	 */
	public static final String CRON_HOUR_TIME = "ss mm HH * * ?";
}
