package com.quanodex.ecdemo.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanodex.mingshi.work.ManagerApplication;

/**
 * Shows short toasts with the application context. Callable from any thread: the toast is posted
 * to the main thread. A new message replaces the one still showing.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtil() {
    }

    public static void showMessage(int resId) {
        Context context = context();
        if (context == null) {
            return;
        }
        showMessage(context.getString(resId));
    }

    public static void showMessage(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    private static void show(String text) {
        Context context = context();
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /** The application context, or null before the application started. */
    private static Context context() {
        try {
            return ManagerApplication.getContext();
        } catch (NullPointerException e) {
            return null;
        }
    }
}
