/* Stand-in for the Yuntongxun IM SDK's obfuscated repeating timer (com.yuntongxun.ecsdk.core.h.i): runs its
 * callback on the given Looper every interval while the callback returns true. Called members only. */
package com.yuntongxun.ecsdk.core.h;

import android.os.Handler;
import android.os.Looper;

public class i {

    /** The timer's callback; returning false stops the timer. */
    public interface a {
        boolean a();
    }

    private final Handler handler;
    private final a callback;
    private long interval;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (callback.a()) {
                handler.postDelayed(this, interval);
            } else {
                running = false;
            }
        }
    };

    public i(Looper looper, a callback) {
        this.handler = new Handler(looper);
        this.callback = callback;
    }

    /** Starts (or restarts) the timer with the given interval in milliseconds. */
    public void a(long intervalMs) {
        a();
        interval = intervalMs;
        running = true;
        handler.postDelayed(tick, intervalMs);
    }

    /** Stops the timer. */
    public void a() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
