/*
 * Writes info-level logcat messages, using a fixed tag when none is given.
 */
package com.raldelin.client.util;

import android.util.Log;

public final class LogUtil {
	private static final String TAG = "lmgc";

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String msg) {
		log(TAG, msg);
	}
}
