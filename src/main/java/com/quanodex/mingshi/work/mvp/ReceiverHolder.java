package com.quanodex.mingshi.work.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * One broadcast receiver per presenter fragment: registered for some actions, it hands each
 * broadcast to the fragment's handleReceiver, and is unregistered when the fragment goes.
 */
abstract class ReceiverHolder {
    private BroadcastReceiver receiver;
    private Context registeredOn;

    protected abstract void onReceive(Context context, Intent intent);

    /**
     * Registers (again, replacing an earlier registration) for the given actions.
     */
    void register(Context context, String[] actions) {
        if (context == null || actions == null) {
            return;
        }
        unregister();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ReceiverHolder.this.onReceive(context, intent);
            }
        };
        registeredOn = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Build.VERSION.SDK_INT >= 33) {
            // The app's own broadcasts only.
            registeredOn.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registeredOn.registerReceiver(receiver, filter);
        }
    }

    void unregister() {
        if (receiver != null && registeredOn != null) {
            try {
                registeredOn.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        receiver = null;
        registeredOn = null;
    }
}
