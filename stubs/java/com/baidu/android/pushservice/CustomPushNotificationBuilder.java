/* Stand-in for the Baidu push SDK's CustomPushNotificationBuilder: the look of the notifications the
 * SDK would post (layout and view ids, flags, defaults, icons, sound). It only keeps the settings;
 * PushMessageReceiver posts with its status bar icon. */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    private final int layoutId;
    private final int iconId;
    private final int titleId;
    private final int textId;
    private int notificationFlags;
    private int notificationDefaults;
    int statusbarIcon;
    private int layoutDrawable;
    private String notificationSound;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setNotificationFlags(int flags) {
        this.notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        this.layoutDrawable = drawable;
    }

    public void setNotificationSound(String sound) {
        this.notificationSound = sound;
    }
}
