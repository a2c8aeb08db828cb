/* Stand-in for the Yuntongxun IM SDK's ECHandlerHelper: runs work on a background thread or posts it to
 * the main thread. Called members only. */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ECHandlerHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Handler worker;

    public ECHandlerHelper() {
    }

    private static synchronized Handler worker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("ECHandlerHelper");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    /** Runs the runnable on the helper's background thread. */
    public void postRunnOnThead(Runnable runnable) {
        worker().post(runnable);
    }

    /** Runs the runnable on the main thread after the delay (ms). */
    public static boolean postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
        return MAIN.postDelayed(runnable, delayMillis);
    }
}
