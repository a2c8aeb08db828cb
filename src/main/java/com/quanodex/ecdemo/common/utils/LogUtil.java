package com.quanodex.ecdemo.common.utils;

import android.util.Log;

/**
 * Debug logging for the chat module, under one tag prefix so its lines can be filtered together.
 */
public class LogUtil {

    private static final String TAG = "ECDemo";

    private LogUtil() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }

    private static String tag(String tag) {
        if (tag == null) {
            return TAG;
        }
        return tag.startsWith(TAG) ? tag : TAG + "." + tag;
    }
}
