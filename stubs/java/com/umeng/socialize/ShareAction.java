/* Stand-in for the Umeng social SDK's ShareAction. Sharing needs the platforms' apps and accounts,
 * which are not here: share() counts the share as done at once. With no platform or media it does
 * nothing, as the SDK. The last completed share is kept (getLastShare) so it can be checked. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public void share() {
        if (activity == null || platform == null || media == null) {
            return;
        }
        synchronized (ShareAction.class) {
            lastShare = this;
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }

    /** The last share that share() completed, or null. */
    public static synchronized ShareAction getLastShare() {
        return lastShare;
    }
}
