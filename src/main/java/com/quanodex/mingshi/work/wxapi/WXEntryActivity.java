/*
 * Empty activity whose behaviour comes entirely from the Umeng WeChat callback base class.
 */
package com.quanodex.mingshi.work.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
