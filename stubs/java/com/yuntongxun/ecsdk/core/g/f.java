/* Stand-in for the Yuntongxun IM SDK's obfuscated runtime holder (com.yuntongxun.ecsdk.core.g.f): keeps the
 * application context the SDK was initialised with (ECDevice.initial) and names the package. Called members only. */
package com.yuntongxun.ecsdk.core.g;

import android.content.Context;

public final class f {

    private static Context context;

    private f() {
    }

    /** Set by ECDevice.initial; the application context is kept. */
    public static void a(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context the SDK was initialised with, or null before ECDevice.initial. */
    public static Context i() {
        return context;
    }

    /** The host application's package name (prefix of the SDK's broadcast actions). */
    public static String j() {
        return context != null ? context.getPackageName() : "com.yuntongxun.ecsdk";
    }
}
