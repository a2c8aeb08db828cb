/*
 * Null-tolerant helpers that stop or release Android and Java resources: async tasks, Rx
 * subscriptions, timers, streams and bitmaps. There is also a main-thread check and an IDestroy
 * dispatcher. Every method is static and does nothing when given null. Close and recycle failures
 * are swallowed, so callers never see exceptions from them.
 */
package com.prileria.android.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;

public class TaskUtils {

    private static final String TAG = "TaskUtils";

    /**
     * Cancels only a task that is not already cancelled and not FINISHED; cancel(true) lets a
     * running task's thread be interrupted. The log line, prefixed with desc, records whether
     * cancel succeeded, and on failure adds the task's status.
     */
    public static void stop(AsyncTask task, String desc) {
        if (task != null && !task.isCancelled() && !AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            boolean cancel = task.cancel(true);
            if (cancel) {
                MyLog.w(TAG, desc + " stop task success " + task.getClass().getName());
            } else {
                MyLog.e(TAG, desc + " stop task failure " + task.getStatus().name() + " " + task.getClass().getName());
            }
        }
    }

    /**
     * Each task goes through the single-task stop, then the list is cleared, so it must be
     * modifiable. Clearing an unmodifiable list throws UnsupportedOperationException.
     */
    public static void stop(List<? extends AsyncTask> task, String desc) {
        if (task != null) {
            for (AsyncTask t : task) {
                stop(t, desc);
            }
            task.clear();
        }
    }

    public static void stop(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * True only when the calling thread is the thread of the main Looper.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Calls onDestroy first and logs the class name after it, so nothing is logged if onDestroy
     * throws.
     */
    public static void onDestroy(IDestroy destroy) {
        if (destroy != null) {
            destroy.onDestroy();
            MyLog.w(TAG, "ondestroy " + destroy.getClass().getName());
        }
    }

    public static void stop(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void stop(TimerTask timerTask) {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public static void stop(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void closeSafe(InputStream is) {
        if (is != null) {
            try {
                // Any exception from close is ignored, so the caller cannot tell whether the
                // stream closed.
                is.close();
            } catch (Exception e) {

            }
        }
    }

    public static void closeSafe(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {

            }
        }
    }

    public static void recycle(Bitmap bitmap) {
        // An already recycled bitmap is skipped, and exceptions from recycle are ignored.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Exception e) {

            }
        }
    }
}
