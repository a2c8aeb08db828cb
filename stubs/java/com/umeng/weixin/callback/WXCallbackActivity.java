/* Stand-in for the Umeng social SDK's weixin.callback.WXCallbackActivity, the activity WeChat opens
 * to hand back a share or sign-in result. There is no WeChat here: it hands nothing on and closes. */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
