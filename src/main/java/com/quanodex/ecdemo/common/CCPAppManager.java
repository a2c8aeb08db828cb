package com.quanodex.ecdemo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.entity.ManagerUser;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * The chat module's entry points: the signed-in chat account, opening a chat, placing a call, and the
 * module's broadcasts.
 */
public class CCPAppManager {

    private static ClientUser sClientUser;

    private CCPAppManager() {
    }

    /**
     * The account signed in to the chat service; before the chat login it is made from the signed-in
     * staff user's IM account. Null when nobody is signed in.
     */
    public static synchronized ClientUser getClientUser() {
        if (sClientUser == null) {
            try {
                ManagerUser user = AppHelper.getIUser();
                if (user != null && !TextUtils.isEmpty(user.getCcpAccount())) {
                    sClientUser = new ClientUser(user.getCcpAccount());
                }
            } catch (NullPointerException ignored) {
                // nobody signed in
            }
        }
        return sClientUser;
    }

    /**
     * Sets (or, with null, clears) the chat account. When the account changes the chat database is
     * closed, and the next use opens the new account's own, so nothing of one account is read while
     * another is signed in.
     */
    public static void setClientUser(ClientUser user) {
        String old;
        String now = user == null ? null : user.getUserId();
        synchronized (CCPAppManager.class) {
            old = sClientUser == null ? null : sClientUser.getUserId();
            sClientUser = user;
        }
        // Outside the lock: opening the database asks for the client user while holding its own.
        if (old != null && !old.equals(now)) {
            ContactSqlManager.reset();
        }
    }

    /** Opens the chat with the recipient (an IM account or a group id) under this name. */
    public static void startChattingAction(Context context, String recipient, String name) {
        startChattingAction(context, recipient, name, false);
    }

    /** As above; clearTop brings an open chat screen forward instead of stacking another. */
    public static void startChattingAction(Context context, String recipient, String name, boolean clearTop) {
        if (context == null || TextUtils.isEmpty(recipient)) {
            return;
        }
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.RECIPIENTS, recipient);
        intent.putExtra(ChattingActivity.CONTACT_USER, TextUtils.isEmpty(name) ? recipient : name);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Calls the account (or, for CallType.DIRECT, the phone number) through the chat service, showing
     * the call's progress in a dialog with which the user can hang up. isCallBack asks the service to
     * call back both sides.
     */
    public static void callVoIPAction(Context context, ECVoIPCallManager.CallType callType, String nickname,
                                      String contactId, boolean isCallBack) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            ToastUtil.showMessage("无法呼叫: 没有号码");
            return;
        }
        final ECVoIPCallManager manager = SDKCoreHelper.getVoIPCallManager();
        if (manager == null) {
            ToastUtil.showMessage("通话服务未连接,请稍后再试");
            return;
        }
        final String name = TextUtils.isEmpty(nickname) ? contactId : nickname;
        final ECProgressDialog dialog = new ECProgressDialog(context, (isCallBack ? "正在回拨 " : "正在呼叫 ") + name);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        final String[] callId = new String[1];
        callId[0] = manager.makeCall(callType, contactId, new ECVoIPCallManager.OnCallStateListener() {
            @Override
            public void onCallStateChanged(String id, ECVoIPCallManager.ECCallState state, int reason) {
                switch (state) {
                    case ECCALL_PROCEEDING:
                        dialog.setPressText("正在连接 " + name);
                        break;
                    case ECCALL_ALERTING:
                        dialog.setPressText("等待 " + name + " 接听");
                        break;
                    case ECCALL_ANSWERED:
                        dialog.setPressText("正在与 " + name + " 通话");
                        break;
                    case ECCALL_FAILED:
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showMessage("呼叫失败,对方暂时无法接通[" + reason + "]");
                        break;
                    default:
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        });
        if (callId[0] == null) {
            ToastUtil.showMessage("呼叫失败,请稍后再试");
            return;
        }
        dialog.setDialogCancelCallBackListener(new ECProgressDialog.DialogCancelCallBackListener() {
            @Override
            public void onCancelCallBack() {
                manager.releaseCall(callId[0]);
            }
        });
        dialog.show();
    }

    /** Sends one of the module's broadcasts to this app's own receivers. */
    public static void sendBroadcast(Intent intent) {
        Context context = ManagerApplication.getContext();
        if (context == null) {
            return;
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
