/*
 * Formats a date with the given pattern. A new SimpleDateFormat is made per call because that
 * class is not thread-safe.
 */
package com.dallanex.mascloud.sdk.compat.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 * 
 */
public class DateTimeUtil {

	public static String getDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
