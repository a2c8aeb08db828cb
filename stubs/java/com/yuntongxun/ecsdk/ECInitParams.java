/* Stand-in for the Yuntongxun IM SDK's ECInitParams: the account and listener an ECDevice.login uses.
 * Called members only. */
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {

    private String userid;
    private String pwd;
    private ECDevice.OnECDeviceConnectListener connectListener;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
        this.connectListener = listener;
    }

    public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
        return connectListener;
    }

    /** Whether the account can log in: a user id and a password are required. */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(pwd);
    }
}
