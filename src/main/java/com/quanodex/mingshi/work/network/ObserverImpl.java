/*
 * Base RxJava observer for Retrofit calls that sorts failures in onError. An HTTP 500 whose JSON
 * body has resultCode "13" starts a silent re-authentication with the credentials from RememberMe,
 * and two listeners are attached to AuthenticateManager for the result. On success both listeners
 * detach and the abstract onReLoginCallback runs. On failure both detach and LoginActivity is
 * opened as a fresh task. Network errors show a fixed toast, and other HTTP 500 errors show the
 * server's resultMessage if the body carries one.
 */
package com.quanodex.mingshi.work.network;

import android.content.Intent;
import android.os.Build;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.RestartLoginEvent;
import com.prileria.android.security.RestartLoginFailueEvent;
import com.prileria.android.utils.IDestroy;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.security.AuthenticationSilent;
import com.quanodex.mingshi.work.security.RememberMe;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

import rx.Observer;

public abstract class ObserverImpl<T> implements Observer<T>, IDestroy {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The flag is tested first, so while a re-login is pending isTokenExection(e) is not
        // evaluated. A further error falls through to the branches below, which clear the flag.
        // Both listeners are attached before authenticate is called so they are registered when
        // the result is reported.
        if (!isTokenExection && isTokenExection(e)) {
            AuthenticateManager.get().attach(restartExecListener);
            AuthenticateManager.get().attach(restartLoginFailueEventFilteredListener);
            AuthenticateManager.get().authenticate(new AuthenticationSilent(RememberMe.get().getUsername(), RememberMe.get().getPasswd()), ManagerApplication.getContext());
        } else if (isNetworkEcxeption(e)) {
            isTokenExection = false;
            ToastUtil.showMessage("网络不给力,请稍后再试!");
        } else {
            isTokenExection = false;
            // A toast appears only for a non-empty server message; other statuses and unreadable
            // bodies yield "" and show nothing.
            String erroMessage = errorMessage(e);
            if (!StringUtils.isEmpty(erroMessage)) {
                ToastUtil.showMessage(erroMessage);
            }
        }
    }

    private boolean isNetworkEcxeption(Throwable e) {
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the top-level resultMessage of an HTTP 500 JSON body; for example
     * {"resultMessage":"Course full"} yields "Course full". Non-HTTP errors, other statuses, a
     * null body, a missing key or unparsable JSON all return "".
     */
    private String errorMessage(Throwable e) {
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            if (!error.getKind().equals(RetrofitError.Kind.HTTP)) {
                return "";
            }
            if (error.getResponse().getStatus() == 500) {
                String reason = null;
                try {
                    TypedByteArray byteArray = (TypedByteArray) error.getResponse().getBody();
                    if (byteArray != null) {
                        reason = new String(byteArray.getBytes(), "UTF-8");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                String resultCodeFlag = "resultMessage";
                // The contains check skips JSON parsing for bodies that cannot hold the key, and
                // has() then confirms that it is a top-level field.
                if (StringUtils.isNotBlank(reason) && reason.contains(resultCodeFlag)) {
                    try {
                        JSONObject json = new JSONObject(reason);
                        if (json.has(resultCodeFlag)) {
                            return json.getString(resultCodeFlag);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Set while a silent re-login started by onError is pending. It is cleared by the success
     * listener or by a later error that takes the network or message branch.
     */
    private boolean isTokenExection = false;

    /**
     * Besides returning the answer, this writes isTokenExection whenever a 500 body has a
     * resultCode: {"resultCode":"13"} sets it true and returns true, while any other code sets it
     * false. Non-HTTP errors, other statuses and bodies without the key return false and leave the
     * field untouched.
     */
    private boolean isTokenExection(Throwable e) {
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            if (!error.getKind().equals(RetrofitError.Kind.HTTP)) {
                return false;
            }
            if (error.getResponse().getStatus() == 500) {
                String reason = null;
                try {
                    TypedByteArray byteArray = (TypedByteArray) error.getResponse().getBody();
                    if (byteArray != null) {
                        reason = new String(byteArray.getBytes(), "UTF-8");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                String resultCodeFlag = "resultCode";
                if (StringUtils.isNotBlank(reason) && reason.contains(resultCodeFlag)) {
                    try {
                        JSONObject json = new JSONObject(reason);
                        if (json.has(resultCodeFlag)) {
                            isTokenExection = json.getString(resultCodeFlag).equals("13");
                            return isTokenExection;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onNext(T t) {

    }

    public boolean isTokenExection() {
        return isTokenExection;
    }

    /**
     * When silent re-login succeeds, both listeners are detached so each login result is handled
     * once. The flag is cleared so later token errors can start a new re-login, and then the
     * subclass hook runs.
     */
    private FilteredListener<RestartLoginEvent> restartExecListener = new FilteredListener<RestartLoginEvent>() {
        @Override
        protected void handleTypedEvent(RestartLoginEvent restartLoginEvent) {
            AuthenticateManager.get().detach(restartExecListener);
            AuthenticateManager.get().detach(restartLoginFailueEventFilteredListener);
            isTokenExection = false;
            onReLoginCallback();
        }
    };


    /**
     * When silent re-login fails, both listeners are detached and the login screen is started from
     * the application context, replacing the current task.
     */
    private FilteredListener<RestartLoginFailueEvent> restartLoginFailueEventFilteredListener = new FilteredListener<RestartLoginFailueEvent>() {
        @Override
        protected void handleTypedEvent(RestartLoginFailueEvent restartLoginFailueEvent) {
            AuthenticateManager.get().detach(restartExecListener);
            AuthenticateManager.get().detach(restartLoginFailueEventFilteredListener);
            Intent intent = new Intent(ManagerApplication.getContext(), LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_TASK_ON_HOME exist only from API level
            // 11. NEW_TASK is required because the activity is started from the application
            // context rather than an activity.
            if (Build.VERSION.SDK_INT > 10) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ManagerApplication.getContext().startActivity(intent);
        }
    };

    /**
     * Runs after a successful silent re-login triggered by a token error in onError.
     */
    public abstract void onReLoginCallback();

    @Override
    public void onDestroy() {
        // Both listeners are detached so a re-login result arriving after the owner is destroyed
        // no longer reaches this observer.
        AuthenticateManager.get().detach(restartExecListener);
        AuthenticateManager.get().detach(restartLoginFailueEventFilteredListener);
    }
}
