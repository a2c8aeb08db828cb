/* Stand-in for the Yuntongxun IM SDK's obfuscated log helper (com.yuntongxun.ecsdk.core.d.c): builds tags
 * and writes debug/info/verbose lines to android.util.Log. Called members only. */
package com.yuntongxun.ecsdk.core.d;

import android.util.Log;

public final class c {

    private static final String PREFIX = "ECSDK.";

    private c() {
    }

    /** The log tag for a class. */
    public static String a(Class<?> cls) {
        return PREFIX + cls.getSimpleName();
    }

    /** Info line. */
    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Verbose line. */
    public static void c(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /** Debug line. */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
