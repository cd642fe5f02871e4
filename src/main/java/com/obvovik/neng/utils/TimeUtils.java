/*
 * Formats millisecond times with SimpleDateFormat in the device's default locale and time zone;
 * the string overloads build a new formatter on every call.
 */
package com.obvovik.neng.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Millisecond times as text and back.
 */
public class TimeUtils {

	public static String formatTime(long millis, SimpleDateFormat format) {
		return format.format(new Date(millis));
	}

	public static String formatTime(long millis, String pattern) {
		return formatTime(millis, new SimpleDateFormat(pattern));
	}

	public static String formatTime(long millis) {
		return formatTime(millis, "HH:mm");
	}

	public static String formatDate(long millis) {
		return formatTime(millis, "yyyy-MM-dd");
	}

	/**
	 * The date text as milliseconds, written as a decimal string.
	 */
	public static String dateToTimestamp(String date, SimpleDateFormat format) throws ParseException {
		// Throws ParseException when the text doesn't match; in a UTC default zone, 1970-01-02
		// with yyyy-MM-dd gives 86400000.
		return String.valueOf(format.parse(date).getTime());
	}
}
