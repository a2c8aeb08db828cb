/* Stand-in for the Baidu push SDK's PushManager. There is no push server: startWork() binds at once
 * with a channel id kept on this device and reports it, as the SDK does, to the app's
 * PushMessageReceiver (a broadcast with PushMessageReceiver.ACTION_RECEIVE, method "bind", sent to
 * the app's own package); stopWork() unbinds the same way. Messages and notifications reach the
 * receiver only when someone (a test) sends it the intents PushMessageReceiver documents. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "baidu_push_standin";
    private static final Map<Integer, CustomPushNotificationBuilder> BUILDERS = new HashMap<Integer, CustomPushNotificationBuilder>();
    private static boolean enabled;

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        enabled = true;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String channelId = prefs.getString("channel_id", null);
        String userId = prefs.getString("user_id", null);
        if (channelId == null || userId == null) {
            channelId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            userId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
            prefs.edit().putString("channel_id", channelId).putString("user_id", userId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        // A bind without an api key fails, as with the SDK (non-zero error code).
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, apiKey == null || apiKey.length() == 0 ? 30600 : 0);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        app.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        enabled = false;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_UNBIND);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        app.sendBroadcast(intent);
    }

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        synchronized (BUILDERS) {
            BUILDERS.put(id, builder);
        }
    }

    /** The look of the notifications: the builder the app set under id 1, or null. */
    static CustomPushNotificationBuilder notificationBuilder() {
        synchronized (BUILDERS) {
            return BUILDERS.get(1);
        }
    }
}
