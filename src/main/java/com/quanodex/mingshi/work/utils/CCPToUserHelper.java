/*
 * Looks up a user entity by IM account id through ManagerApi and hands the result to a
 * caller-supplied UserInfoControler. getUserInfo sends the request through NetWorkRequestDelegate,
 * using one observer shared by the helper. That observer's onNext forwards the result and then
 * calls onDestroy, whatever the callback does.
 */
package com.quanodex.mingshi.work.utils;

import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.security.RememberMe;

import rx.Observable;

public class CCPToUserHelper {

    private UserInfoControler userInfoControler;

    private ObserverImplFlower observerImplFlower = new ObserverImplFlower<UserInfoEntity>() {

        @Override
        public void onNext(UserInfoEntity result) {
            super.onNext(result);
            try {
                // The controller may be null, in which case the result is dropped; a
                // NullPointerException thrown by the callback is printed rather than propagated.
                if (userInfoControler != null) {
                    userInfoControler.onLoadComplete(result);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so onDestroy follows every delivered result, even when the
                // callback throws.
                onDestroy();
            }
        }
    };

    public CCPToUserHelper(UserInfoControler userInfoControler) {
        this.userInfoControler = userInfoControler;
    }

    public interface UserInfoControler {
        void onLoadComplete(UserInfoEntity userInfo);
    }

    public void getUserInfo(final String ccpId) {
        NetWorkRequestDelegate.getInstance().excuteRequest2(ManagerApplication.getContext(), observerImplFlower, new IRetrofitCallServer<UserInfoEntity>() {
            @Override
            public Observable<UserInfoEntity> onCallServer() {
                // Built lazily when the delegate calls onCallServer; it sends the current user's
                // token and the remembered institution value along with the given id.
                return ManagerApi.getIns().findUsersByCcpAccount(AppHelper.getIUser().getToken(), RememberMe.get().getJigou(),
                        ccpId);
            }
        });
    }

}
