package com.quanodex.mingshi.work;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.RestartLoginEvent;
import com.prileria.android.security.RestartLoginFailueEvent;
import com.prileria.android.utils.StringUtils;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.security.AuthenticateManagerProvider;
import com.quanodex.mingshi.work.security.AuthenticateSilentProvider;
import com.quanodex.mingshi.work.security.AuthenticationSilent;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.FileManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: sets up what the screens take as set up (environment, remembered user, files,
 * image loader, the authentication providers), and handles an expired token for the older
 * executors.
 */
public class ManagerApplication extends Application {

    private static ManagerApplication instance;

    /** Whether messages are kept for the logged-in user; logging out clears it. */
    public static boolean SAVE_MSG_FLAG = true;

    public static ManagerApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JoyeEnvironment.Instance.init(this);
        RememberMe.onCreate(this);
        com.jalderia.message.RememberMe.onCreate(this);
        FileManager.onCreate();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // The silent provider takes only silent re-logins; the other takes every login.
        AuthenticateManager.onCreate(new AuthenticateSilentProvider(), new AuthenticateManagerProvider());
    }

    /**
     * Called from an executor's error: when the server answered that the token has expired
     * (resultCode "13"), logs in again with the remembered user and then lets the caller restart
     * its executor; if that login fails, the login screen opens.
     */
    public void tokenExection(Exception e, Activity activity, final INotityCallBack callBack) {
        if (!isTokenExection(e)) return;
        final AuthenticateManager manager = AuthenticateManager.get();
        final FilteredListener<?>[] done = new FilteredListener<?>[1];
        final FilteredListener<RestartLoginFailueEvent> failed = new FilteredListener<RestartLoginFailueEvent>() {
            @Override
            protected void handleTypedEvent(RestartLoginFailueEvent event) {
                manager.detach(this);
                manager.detach(done[0]);
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        };
        done[0] = new FilteredListener<RestartLoginEvent>() {
            @Override
            protected void handleTypedEvent(RestartLoginEvent event) {
                manager.detach(this);
                manager.detach(failed);
                callBack.restartExecutor();
            }
        };
        manager.attach(done[0]);
        manager.attach(failed);
        manager.authenticate(new AuthenticationSilent(RememberMe.get().getUsername(), RememberMe.get().getPasswd()), activity);
    }

    private boolean isTokenExection(Exception e) {
        Throwable cause = e.getCause();
        if (!(cause instanceof HttpResponseException)) return false;
        String body = ((HttpResponseException) cause).getErrmsg();
        if (StringUtils.isEmpty(body) || !body.contains("resultCode")) return false;
        try {
            return "13".equals(new JSONObject(body).optString("resultCode"));
        } catch (JSONException ignored) {
            return false;
        }
    }
}
