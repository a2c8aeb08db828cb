/*
 * Logs a staff user in through ManagerApi with RxJava, running the request on a new thread and
 * delivering results on the main thread. A static flag blocks overlapping attempts and is cleared
 * on completion, on error and on cancel. On success, the returned user has its menu-based role
 * code adjusted, its role codes are added to the authentication, it becomes the principal, and it
 * is saved in RememberMe. On failure, one of three toasts is shown, chosen by network error,
 * server message or neither, and then loginFailure is called.
 */
package com.quanodex.mingshi.work.security;

import com.prileria.android.security.AuthenticateProvider;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.entity.ManagerUser;
import com.quanodex.mingshi.work.entity.PriorityMenuList;
import com.quanodex.mingshi.work.network.ManagerApi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthenticateManagerProvider extends AuthenticateProvider  {
    private Subscription authenticateSub;

    /**
     * Static, so it is shared by every instance, including AuthenticateSilentProvider. An attempt
     * in progress on one provider makes a call on another return at once.
     */
    private static boolean isAuthenticating = false;

    /**
     * A call made while an attempt is in flight returns without any callback. The flag is set
     * before subscribing, so a second caller blocked on the lock sees it set.
     */
    @Override
    protected synchronized final void authenticateInternal(final IAuthentication<?, ?> iAuthentication) {
        if (isAuthenticating) return;
        isAuthenticating = true;
        authenticateSub = ManagerApi.getIns().staffPhoneLogin(iAuthentication.getUsername().toString(), iAuthentication.getPasswd()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ManagerUser>() {

                    @Override
                    public void onCompleted() {
                         isAuthenticating = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isAuthenticating = false;
                        // Network failures get a fixed message. Otherwise the server's
                        // resultMessage is shown if one was extracted, or else a generic
                        // system-failure message.
                        if (isNetworkEcxeption(e)) {
                            ToastUtil.showMessage("网络不给力,请稍后再试!");
                        } else {
                            String message = errorMessage(e);
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtil.showMessage(message);
                            } else {
                                ToastUtil.showMessage("系统故障,请联系管理员!");
                            }

                        }
                        // Wrapping the error means loginFailure receives an Exception even when
                        // the error is an Error or another kind of Throwable.
                        loginFailure(new Exception(e));
                    }

                    @Override
                    public void onNext(ManagerUser baseResult) {
                        // A null menu list gives a count of 0 and skips the loop. Each menu entry
                        // whose id equals the cancel-cost key replaces roleCode with a new list
                        // holding just that key. For example, ids [a, key, b] give roleCode [key],
                        // and with no match roleCode is left as the server sent it.
                        int hlysMenuIndex = baseResult.getMenuList() == null ? 0 :baseResult.getMenuList().size();
                        for( int j = 0 ;j < hlysMenuIndex; j++){
                            if(PriorityMenuList.btnCancelMiniClassCostApp.key.equals(baseResult.getMenuList().get(j).getId())){
                                baseResult.setRoleCode(new ArrayList<String>());
                                baseResult.getRoleCode().add(PriorityMenuList.btnCancelMiniClassCostApp.key);
                            }
                        }
                        // Roles are added before populate because the copy built there takes its
                        // authorities from this object.
                        addRoles(baseResult.getUserRoleCode(), iAuthentication);
                        populate(iAuthentication, baseResult);
                        // 记住用户信息
                        RememberMe.get().seUserInfo(baseResult);
                    }
                });

    }

    @Override
    public boolean isAppreciate(IAuthentication<?, ?> iAuthentication) {
        return true;
    }

    /**
     * Logging out makes no server call and reports success at once.
     */
    @Override
    protected void unAuthenticateInternal() {
        unAuthenticateSuccess();
    }

    /**
     * AuthenticationRole is abstract, so the empty anonymous subclass is needed to build the copy.
     * The copy carries the same username, password, principal and authorities.
     */
    private void populate(AuthenticationRole<ManagerUser> authentication) {
        populateUserInfo(new AuthenticationRole<ManagerUser>(authentication) {
        });
    }

    private boolean isNetworkEcxeption(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            final RetrofitError error = (RetrofitError) throwable;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" unless the error is an HTTP 500 whose body decodes as UTF-8, contains
     * resultMessage, and parses as a JSON object with that key. For example, the body
     * {"resultMessage":"X"} gives "X". Decoding and parse errors are printed, and the method falls
     * through to "".
     */
    private String errorMessage(Throwable throwable) {
        final String message = "";

        if (throwable instanceof RetrofitError) {
            final RetrofitError error = (RetrofitError) throwable;
            if (!error.getKind().equals(RetrofitError.Kind.HTTP))
                return message;
            int code = error.getResponse().getStatus();
            if (code == 500) {
                TypedByteArray typedByteArr = (TypedByteArray) error.getResponse().getBody();
                String str = null;
                try {
                    str = new String(typedByteArr.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String resultCodeFlag = "resultMessage";
                // The contains check skips JSON parsing for bodies that cannot hold the key.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(str) && str.contains(resultCodeFlag)) {
                    JSONObject json;
                    try {
                        json = new JSONObject(str);
                        if (json.has(resultCodeFlag)) {
                            return json.getString(resultCodeFlag);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return message;
    }

    /**
     * The cast throws ClassCastException if the authentication is not an AuthenticationRole.
     * userInfo is package-private, so it is set directly.
     */
    private void populate(IAuthentication<?, ?> authentication, ManagerUser baseResult) {
        AuthenticationRole<ManagerUser> authrole = AuthenticationRole.class.cast(authentication);
        authrole.userInfo = baseResult;
        populate(authrole);
    }

    private void addRoles(String[] roles, IAuthentication<?, ?> authentication) {
        if (roles != null) {
            AuthenticationRole<ManagerUser> authuser = AuthenticationRole.class.cast(authentication);
            for (String role : roles) {
                authuser.addRolename(role);
            }
        }
    }

    /**
     * After unsubscribe, neither onCompleted nor onError runs, so the flag has to be cleared here
     * or later logins would be blocked.
     */
    @Override
    protected void cancelAuthenticate() {
        if (authenticateSub != null) {
            isAuthenticating = false;
            authenticateSub.unsubscribe();
        }
    }

}
