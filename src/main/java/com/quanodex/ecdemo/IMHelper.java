/*
 * Connects the signed-in staff user to the chat service and places customer calls. LoginIm reads
 * the user's IM credentials and starts the chat SDK with them; makeCustormerCall files a call
 * record with the server, then hands the number to the chat service's direct call or to the system
 * dialer. Both read the current user through AppHelper and skip their login or record step when
 * nobody is signed in.
 */
package com.quanodex.ecdemo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.DemoUtils;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.mingshi.work.entity.CusCallRecord;
import com.quanodex.mingshi.work.entity.ManagerUser;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import rx.Observable;

/**
 * The app's use of the chat service: logging the staff user's IM account in, and calling customers.
 */
public class IMHelper {

    private static final String TAG = "IMHelper";
    private static IMHelper sInstance;

    private IMHelper() {
    }

    /**
     * Lazily creates the one instance; synchronized so two threads calling at once still get the
     * same object.
     */
    public static synchronized IMHelper getInstance() {
        if (sInstance == null) {
            sInstance = new IMHelper();
        }
        return sInstance;
    }

    /**
     * Logs the signed-in staff user's IM account (ccp account and password) in to the chat service;
     * the outcome arrives as SDKCoreHelper's connection state broadcast.
     */
    public void LoginIm(Context context) {
        ManagerUser user;
        try {
            // With nobody signed in this lookup can throw NullPointerException, which is treated
            // as no user.
            user = AppHelper.getIUser();
        } catch (NullPointerException e) {
            user = null;
        }
        // Both account and password must be non-empty; missing either means only a debug log and
        // no login attempt.
        if (user == null || TextUtils.isEmpty(user.getCcpAccount()) || TextUtils.isEmpty(user.getCcpPwd())) {
            LogUtil.d(TAG, "no IM account to log in");
            return;
        }
        SDKCoreHelper.init(context, user.getCcpAccount(), user.getCcpPwd());
    }

    /**
     * Calls a customer: the call is recorded on the school's server for the customer, then placed -
     * through the chat service's phone call when viaVoip, otherwise with the phone's dialer.
     */
    public void makeCustormerCall(String name, String phone, boolean viaVoip, final String customerId,
                                  Context context) {
        final String number = DemoUtils.filterUnNumber(phone);
        // If filtering leaves nothing, the user is told there is no number and neither record nor
        // call is made.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showMessage("暂无联系人电话");
            return;
        }
        // Sent before either call path starts, so a call that then fails to place is still
        // recorded.
        saveCallRecord(number, customerId);
        if (viaVoip) {
            CCPAppManager.callVoIPAction(context, ECVoIPCallManager.CallType.DIRECT, name, number, false);
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still presses
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage("无法拨打电话: " + number);
        }
    }

    private void saveCallRecord(final String number, final String customerId) {
        final String token;
        try {
            token = AppHelper.getIUser().getToken();
        } catch (NullPointerException e) {
            // No signed-in user means no token, so no record is sent while the call itself still
            // goes ahead.
            return;
        }
        NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<CusCallRecord>() {
            @Override
            public void onNext(CusCallRecord record) {
                super.onNext(record);
                // Only onNext is overridden here, and it just logs; the caller is never told the
                // outcome.
                LogUtil.d(TAG, "call to " + number + " recorded: "
                        + (record == null ? null : record.getBusinessMapData()));
            }
        }, new IRetrofitCallServer<CusCallRecord>() {
            @Override
            public Observable<CusCallRecord> onCallServer() {
                return ManagerApi.getIns().saveCallRecord(token, number, customerId);
            }
        });
    }
}
