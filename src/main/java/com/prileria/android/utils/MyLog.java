package com.prileria.android.utils;

import android.util.Log;

/**
 * Log wrapper that never throws: a null message is logged as "null".
 */
public class MyLog {

	private MyLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
