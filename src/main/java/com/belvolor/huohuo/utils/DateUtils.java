/*
 * Reads server time strings and prints them in another pattern. parse tries each accepted input
 * pattern in turn, and the public methods fall back to the original text when none fits.
 */
package com.belvolor.huohuo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间字符串（yyyy-MM-dd HH:mm:ss）的显示格式
 */
public class DateUtils {
	private static final String[] INPUT = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// Order matters: DateFormat.parse accepts a leading match and ignores the rest, so trying
		// the date-only pattern first would silently drop the time from every full timestamp.
		for (String p : INPUT) {
			try {
				return new SimpleDateFormat(p, Locale.CHINA).parse(time.trim());
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/**
	 * 按 pattern 重新格式化时间；认不出的原样返回
	 */
	public static String dateformatFromTime(String time, String pattern) {
		Date d = parse(time);
		return d == null ? time : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
	}

	/**
	 * 列表里的日期：只显示年月日
	 */
	public static String dateFormatExtra(String time) {
		return dateformatFromTime(time, "yyyy-MM-dd");
	}
}
