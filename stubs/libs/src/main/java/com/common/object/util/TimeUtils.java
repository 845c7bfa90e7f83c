// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.util;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Formats and parses times with a given pattern.
 */
public class TimeUtils {

	private TimeUtils() {
	}

	private static class LazyHolder {
		private static final TimeUtils INSTANCE = new TimeUtils();
	}

	public static TimeUtils getInstance() {
		return LazyHolder.INSTANCE;
	}

	/** Parses text written in pattern (DateTimeFormatter letters). */
	public LocalDateTime toLocalDateTime(String text, String pattern) {
		return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern));
	}

	/** Writes a time in pattern (DateTimeFormatter letters). */
	public String toString(LocalDateTime time, String pattern) {
		return time.format(DateTimeFormatter.ofPattern(pattern));
	}

	/** Writes a date in pattern (SimpleDateFormat letters), in the system time zone. */
	public String toString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Takes a time of the system time zone to the same instant in UTC. */
	public LocalDateTime convertUTC(LocalDateTime time) {
		return time.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
	}

}
