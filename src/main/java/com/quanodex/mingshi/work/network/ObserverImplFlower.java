/*
 * Adds progress dialog handling and an automatic retry to ObserverImpl. After a silent re-login
 * succeeds, the request from IRetrofitCallServer is subscribed again with this same observer. The
 * dialog is dismissed when a call completes, when it fails for a reason other than the token
 * check, or when the observer is destroyed.
 */
package com.quanodex.mingshi.work.network;

import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.widget.ProgressDialogWrapper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ObserverImplFlower<T> extends ObserverImpl<T> {
    private ProgressDialogWrapper wrapper;

    public void setWrapper(ProgressDialogWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public ProgressDialogWrapper getWrapper() {
        return wrapper;
    }

    private IRetrofitCallServer<T> iRetrofitCallServer;

    public void setIRetrofitCallServer(IRetrofitCallServer iRetrofitCallServer) {
        this.iRetrofitCallServer = iRetrofitCallServer;
    }

    @Override
    public void onReLoginCallback() {
        // isLodingData blocks a second retry while one is running, and nothing happens if no call
        // server is set. The retry runs on a new thread, and its results arrive on the main
        // thread.
        if (null != iRetrofitCallServer && !isLodingData) {
            isLodingData = true;
            iRetrofitCallServer.onCallServer().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        isLodingData = false;
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // super.onError must run first because it sets the token flag read below. If re-login
        // started, the dialog stays open for the coming retry.
        super.onError(e);
        isLodingData = false;
        if (!isTokenExection()) {
            dismissProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    private boolean isLodingData;

    private void dismissProgressDialog() {
        if (null != wrapper && wrapper.isShowing()) {
            wrapper.dismiss();
        }
    }
}
