/* Stand-in for the Baidu push SDK's PushMessageReceiver: a BroadcastReceiver whose onReceive turns the
 * SDK's broadcasts into the callbacks the app overrides. Intent layout of this stand-in:
 *  - ACTION_MESSAGE, extras "message_string", "custom_content"              -> onMessage
 *  - ACTION_NOTIFICATION_ARRIVED / ACTION_NOTIFICATION_CLICK,
 *    extras "notification_title", "notification_content", "custom_content" -> onNotificationArrived / onNotificationClicked
 *  - ACTION_RECEIVE, extra "method" = "bind" | "unbind" | "set_tags" | "del_tags" | "list_tags",
 *    int "error_code", "request_id", and for bind "app_id", "user_id", "channel_id",
 *    for set/del "success_tags", "fail_tags", for list "tags" (string array lists)
 *                                                                           -> onBind / onUnbind / onSetTags / onDelTags / onListTags
 * On ACTION_NOTIFICATION_ARRIVED it first posts the notification, as the SDK does: the look of the
 * builder the app set (its status bar icon), and a tap that sends ACTION_NOTIFICATION_CLICK with
 * the same extras back to this receiver.
 * The app's subclass needs a manifest <receiver> with these actions. */
package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_MESSAGE = "message_string";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_DESCRIPTION = "notification_content";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    public static final String EXTRA_TAGS = "tags";

    public static final String METHOD_BIND = "bind";
    public static final String METHOD_UNBIND = "unbind";
    public static final String METHOD_SET_TAGS = "set_tags";
    public static final String METHOD_DEL_TAGS = "del_tags";
    public static final String METHOD_LIST_TAGS = "list_tags";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            // Here the receiver posts the notification itself, before calling
            // onNotificationArrived. It takes only the status bar icon from the builder set under
            // id 1. This is less than the SDK, whose custom builder also applies its layout,
            // flags, defaults and sound to what is shown.
            post(context, intent);
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(EXTRA_METHOD);
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
            if (METHOD_BIND.equals(method)) {
                onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
                        intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
            } else if (METHOD_UNBIND.equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if (METHOD_SET_TAGS.equals(method)) {
                onSetTags(context, errorCode, list(intent, EXTRA_SUCCESS_TAGS), list(intent, EXTRA_FAIL_TAGS), requestId);
            } else if (METHOD_DEL_TAGS.equals(method)) {
                onDelTags(context, errorCode, list(intent, EXTRA_SUCCESS_TAGS), list(intent, EXTRA_FAIL_TAGS), requestId);
            } else if (METHOD_LIST_TAGS.equals(method)) {
                onListTags(context, errorCode, list(intent, EXTRA_TAGS), requestId);
            }
        }
    }

    private static int posted;

    /** Shows the notification in the status bar; tapping it clicks it (and clears it). */
    private static void post(Context context, Intent arrived) {
        Intent click = new Intent(ACTION_NOTIFICATION_CLICK);
        click.setPackage(context.getPackageName());
        click.putExtras(arrived);
        int id = ++posted;
        PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        CustomPushNotificationBuilder look = PushManager.notificationBuilder();
        int icon = look != null && look.statusbarIcon != 0 ? look.statusbarIcon : context.getApplicationInfo().icon;
        manager.notify(id, builder.setSmallIcon(icon)
                .setContentTitle(arrived.getStringExtra(EXTRA_TITLE))
                .setContentText(arrived.getStringExtra(EXTRA_DESCRIPTION))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    private static List<String> list(Intent intent, String key) {
        ArrayList<String> value = intent.getStringArrayListExtra(key);
        return value != null ? value : new ArrayList<String>();
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
