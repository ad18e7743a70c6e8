/*
 * Static helpers that format and parse dates with SimpleDateFormat in the default locale and time
 * zone, and turn a past time into a short Chinese relative-time label. parseTime accepts epoch
 * milliseconds or a date string. timeTips chains parseTime and buildTimeDistance against the
 * current time.
 */
package com.cyrarex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化与比较
 */
public class DateUtil {

	/** date 为 null 时格式化当前时间 */
	public static String format(String pattern, Date date) {
		// A new formatter is made on each call because SimpleDateFormat instances are not
		// thread-safe.
		return new SimpleDateFormat(pattern).format(date == null ? new Date() : date);
	}

	/** 解析 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd，失败返回 null */
	public static Date convertStrToDate(String dateStr) {
		if (dateStr == null) {
			return null;
		}
		// The date-time pattern is tried first because the date-only pattern would also accept a
		// string that has a time, and would silently drop that time.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p).parse(dateStr);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}

	public static boolean isSameDay(Date date) {
		if (date == null) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// True only when the date falls on today in the default time zone: both the year and the
		// day of year must match.
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}

	/** 两个时间的距离，如 "3分钟前"，suffix 接在后面 */
	public static String buildTimeDistance(Date now, Date last, String suffix) {
		// Whole seconds, truncated. A last time in the future gives a negative diff and falls into
		// the first branch. Example: 7,500 s gives 7500 / 3600 = 2 hours.
		long diff = (now.getTime() - last.getTime()) / 1000;
		String text;
		if (diff < 60) {
			text = "刚刚";
		} else if (diff < 3600) {
			text = diff / 60 + "分钟前";
		} else if (diff < 86400) {
			text = diff / 3600 + "小时前";
		} else {
			text = diff / 86400 + "天前";
		}
		return text + (suffix == null ? "" : suffix);
	}

	/** 上线时间（毫秒字符串或日期串）的日期，无法解析时为 null */
	public static Date parseTime(String time) {
		try {
			// A numeric string is read as epoch milliseconds. Anything else, null included, throws
			// here and falls through to the date patterns.
			return new Date(Long.parseLong(time));
		} catch (Exception e) {
			return convertStrToDate(time);
		}
	}

	/** 上线时间（毫秒字符串或日期串）的提示文字 */
	public static String timeTips(String time) {
		return timeTips(parseTime(time));
	}

	/** 上线时间的提示文字，没有时间时为空串 */
	public static String timeTips(Date date) {
		if (date == null) {
			return "";
		}
		return buildTimeDistance(new Date(), date, "");
	}
}
