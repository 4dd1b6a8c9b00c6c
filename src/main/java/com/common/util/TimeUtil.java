/*
 * Converts between server timestamps and text using fixed patterns in the default time zone.
 */
package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** 服务器时间（秒）转成 yyyy-MM-dd HH:mm */
	public static String timesOne(String time) {
		if (time == null || time.trim().length() == 0)
			return "";
		// Blank input gives an empty string, and non-numeric text throws NumberFormatException;
		// the seconds are scaled to milliseconds for Date, so "60" formats as one minute past the
		// epoch.
		long seconds = Long.parseLong(time.trim());
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/** yyyy-MM-dd-HH-mm-ss 转成毫秒数 */
	public static String dataOne(String time) {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).parse(time).getTime());
		} catch (ParseException e) {
			// The text that could not be parsed becomes the exception message.
			throw new IllegalArgumentException(time, e);
		}
	}
}
