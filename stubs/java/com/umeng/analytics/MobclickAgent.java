/* Stand-in for the Umeng analytics SDK's MobclickAgent. Usage statistics go to Umeng's cloud,
 * which is not part of this build: every call is accepted and does nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
