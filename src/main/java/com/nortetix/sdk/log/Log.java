/*
 * Passes info and error messages to android.util.Log unchanged.
 */
package com.nortetix.sdk.log;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
