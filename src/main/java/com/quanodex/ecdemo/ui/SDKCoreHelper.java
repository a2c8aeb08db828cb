package com.quanodex.ecdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.ClientUser;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.group.GroupService;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Connects the app to the IM SDK: initialises it, logs the user's IM account in, keeps the connection
 * state, stores the messages that reach the account and hands out the SDK's managers. Each change of
 * the connection state is broadcast with {@link #ACTION_CONNECT_STATE_CHANGED}; a successful login
 * also with {@link #ACTION_SDK_CONNECT} and starts a sync of the user's groups and of the chat contacts
 * (the colleagues, whose names the chat screens show), told with {@link #ACTION_INIT_CONTACTS}.
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener,
        OnChatReceiveListener {

    private static final String TAG = "SDKCoreHelper";

    /** Broadcast after a successful login. */
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
    /** Broadcast whenever the connection state changes; the conversation list then updates its banner. */
    public static final String ACTION_CONNECT_STATE_CHANGED = "com.quanodex.xinghuo,manager.collectionupdate";
    /** Broadcast after the chat contacts were stored anew; the colleague list then reloads. */
    public static final String ACTION_INIT_CONTACTS = "com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS";

    private static SDKCoreHelper sInstance;

    private ECDevice.ECConnectState mConnect;
    private ECInitParams mInitParams;

    private SDKCoreHelper() {
    }

    private static synchronized SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }

    /**
     * Logs the IM account in (initialising the SDK first if needed) and makes it the chat module's
     * account. The outcome arrives as a connection state broadcast.
     */
    public static void init(Context context, String account, String password) {
        SDKCoreHelper helper = getInstance();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            helper.setConnectState(ECDevice.ECConnectState.CONNECT_FAILED);
            return;
        }
        CCPAppManager.setClientUser(new ClientUser(account));
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(account);
        params.setPwd(password);
        params.setOnDeviceConnectListener(helper);
        helper.mInitParams = params;
        ECDevice.setOnChatReceiveListener(helper);
        helper.setConnectState(ECDevice.ECConnectState.CONNECTING);
        if (ECDevice.isInitialized()) {
            ECDevice.login(params);
        } else {
            ECDevice.initial(context.getApplicationContext(), helper);
        }
    }

    @Override
    public void onInitialized() {
        LogUtil.d(TAG, "SDK initialised");
        if (mInitParams != null) {
            ECDevice.login(mInitParams);
        }
    }

    @Override
    public void onError(Exception exception) {
        LogUtil.e(TAG, "SDK initialisation failed", exception);
        setConnectState(ECDevice.ECConnectState.CONNECT_FAILED);
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        LogUtil.d(TAG, "connect state " + state + " " + error);
        setConnectState(state);
        if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            CCPAppManager.sendBroadcast(new Intent(ACTION_SDK_CONNECT));
            GroupService.syncGroup();
            syncContacts();
        }
    }

    /** Fetches the colleagues of the institution and stores them as colleagues and chat contacts. */
    private static void syncContacts() {
        final String token;
        try {
            token = AppHelper.getIUser().getToken();
        } catch (NullPointerException e) {
            return;
        }
        NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<List<UserInfoEntity>>() {
            @Override
            public void onNext(List<UserInfoEntity> result) {
                super.onNext(result);
                if (result == null || result.isEmpty()) {
                    return;
                }
                List<ECContacts> contacts = new ArrayList<ECContacts>();
                for (UserInfoEntity user : result) {
                    // As the colleague list stores them.
                    ECContacts contact = new ECContacts();
                    contact.setNickname(user.getName());
                    contact.setContactid(user.getCcpAccount());
                    contact.setRemark(user.getUserId());
                    contact.setJpName(user.getName());
                    contact.setSubAccount(user.getJobName());
                    contact.setQpNameStr(user.getAccount());
                    contacts.add(contact);
                }
                UserInfoSqlManager.insertContacts(result);
                ContactSqlManager.insertContacts(contacts);
                CCPAppManager.sendBroadcast(new Intent(ACTION_INIT_CONTACTS));
            }
        }, new IRetrofitCallServer<List<UserInfoEntity>>() {
            @Override
            public Observable<List<UserInfoEntity>> onCallServer() {
                return ManagerApi.getIns().getUsersForCcp(token, RememberMe.get().getJigou());
            }
        });
    }

    /** A message to the account or its group: stored as received, unread in its conversation. */
    @Override
    public void onReceivedMessage(ECMessage message) {
        IMessageSqlManager.insertIMessage(message, IMessageSqlManager.BOX_TYPE_IN);
    }

    private void setConnectState(ECDevice.ECConnectState state) {
        if (mConnect == state) {
            return;
        }
        mConnect = state;
        CCPAppManager.sendBroadcast(new Intent(ACTION_CONNECT_STATE_CHANGED));
    }

    /** The connection state, or null when no login was started. */
    public static ECDevice.ECConnectState getConnectState() {
        return sInstance == null ? null : sInstance.mConnect;
    }

    /** Whether the IM account is logged in. */
    public static boolean isConnected() {
        return getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS;
    }

    /** The group service; its requests fail with an error while the account is not logged in. */
    public static ECGroupManager getECGroupManager() {
        return ECDevice.getECGroupManager();
    }

    /** The message service; its requests fail with an error while the account is not logged in. */
    public static ECChatManager getECChatManager() {
        return ECDevice.getECChatManager();
    }

    /** The call service, or null while the account is not logged in. */
    public static ECVoIPCallManager getVoIPCallManager() {
        return isConnected() ? ECDevice.getECVoIPCallManager() : null;
    }

    /** Logs the IM account out, releases the SDK and forgets the chat account. */
    public static void logout() {
        SDKCoreHelper helper = getInstance();
        helper.mInitParams = null;
        if (ECDevice.isInitialized()) {
            ECDevice.logout(new ECDevice.OnLogoutListener() {
                @Override
                public void onLogout() {
                    // A login started meanwhile keeps the SDK.
                    if (getInstance().mInitParams == null) {
                        ECDevice.unInitial();
                    }
                }
            });
        }
        helper.setConnectState(null);
        CCPAppManager.setClientUser(null);
    }
}
