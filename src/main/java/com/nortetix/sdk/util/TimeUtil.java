/*
 * Formats today's date in the device's time zone.
 */
package com.nortetix.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** 今天的日期，如 2026-12-17 */
	public static String getTodayStr() {
		// Locale.US keeps the digits ASCII whatever the device's locale is.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
