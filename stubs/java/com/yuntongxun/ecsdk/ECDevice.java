/* Stand-in for the Yuntongxun IM SDK's ECDevice, the entry point of the IM device service. There is no
 * messaging server on this machine: initial() keeps the context, login() accepts any account with a user
 * id and a password, reports the connection and hands the messages waiting for the account to the
 * OnChatReceiveListener, and the managers keep what they are told in memory.
 * Requests made while not logged in fail with an error. Callbacks come on the main thread, as the
 * SDK's do. Called members only. */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.g.f;

public final class ECDevice {

    public enum ECConnectState {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean initialized;
    private static String userId;
    private static ECConnectState connectState;
    private static ECGroupManager groupManager;
    private static ECChatManager chatManager;
    private static ECVoIPCallManager voipCallManager;
    private static OnChatReceiveListener chatReceiveListener;

    private ECDevice() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, final InitListener listener) {
        if (context == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError(new IllegalArgumentException("context is null"));
                }
            });
            return;
        }
        f.a(context);
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInitialized();
            }
        });
    }

    /** Logs the account in; the listener in the params hears CONNECTING and then the outcome. */
    public static void login(final ECInitParams params) {
        final OnECDeviceConnectListener listener = params.getOnDeviceConnectListener();
        final ECError error;
        if (!initialized) {
            error = new ECError(170001, "SDK not initialised");
        } else if (!params.validate()) {
            error = new ECError(171139, "user id and password are required");
        } else {
            error = ECError.success();
        }
        connectState = ECConnectState.CONNECTING;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onConnectState(ECConnectState.CONNECTING, ECError.success());
                if (error.isSuccess()) {
                    userId = params.getUserid();
                    connectState = ECConnectState.CONNECT_SUCCESS;
                } else {
                    connectState = ECConnectState.CONNECT_FAILED;
                }
                if (listener != null) listener.onConnectState(connectState, error);
                if (error.isSuccess() && chatReceiveListener != null) {
                    for (ECMessage message : getECChatManager().collect(userId)) {
                        chatReceiveListener.onReceivedMessage(message);
                    }
                }
            }
        });
    }

    /** Who hears the messages that reach the logged-in account. */
    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }

    public static void logout(final OnLogoutListener listener) {
        userId = null;
        connectState = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLogout();
            }
        });
    }

    /** Drops the initialisation and the login; the managers refuse requests until the next login. */
    public static void unInitial() {
        initialized = false;
        userId = null;
        connectState = null;
    }

    /** The logged-in account, or null. */
    public static String getUserId() {
        return userId;
    }

    public static synchronized ECGroupManager getECGroupManager() {
        if (groupManager == null) groupManager = new ECGroupManager();
        return groupManager;
    }

    public static synchronized ECChatManager getECChatManager() {
        if (chatManager == null) chatManager = new ECChatManager();
        return chatManager;
    }

    public static synchronized ECVoIPCallManager getECVoIPCallManager() {
        if (voipCallManager == null) voipCallManager = new ECVoIPCallManager();
        return voipCallManager;
    }

    /** Whether requests can be served: initialised and logged in. */
    static boolean isOnline() {
        return initialized && userId != null && connectState == ECConnectState.CONNECT_SUCCESS;
    }

    static ECError offlineError() {
        return new ECError(170002, "not logged in");
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
