/*
 * Runs requests through RxJava: the call server's observable is subscribed on a new thread and its
 * results are delivered to an ObserverImplFlower on the Android main thread. Callers reach it
 * through a lazily created singleton. The overloads that take a context first attach a progress
 * dialog to the observer and show it, while excuteRequest2 skips the dialog.
 */
package com.quanodex.mingshi.work.utils;

import android.content.Context;

import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.widget.ProgressDialogWrapper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetWorkRequestDelegate {

    private static NetWorkRequestDelegate delegate;
    private ProgressDialogWrapper wrapper;

    private NetWorkRequestDelegate() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static NetWorkRequestDelegate getInstance() {
        if (delegate == null) {
            delegate = new NetWorkRequestDelegate();
        }
        return delegate;
    }

    public Subscription excuteRequest(Context context, ObserverImplFlower observerImplFlower, IRetrofitCallServer iRetrofitCallServer) {
        setWrapper(context, observerImplFlower);
        return excuteRequest2(observerImplFlower, iRetrofitCallServer);
    }

    /**
     * 根据是否显示加载框
     */
    public Subscription excuteRequest(Context context, boolean showFlower, ObserverImplFlower observerImplFlower, IRetrofitCallServer iRetrofitCallServer) {
        if (showFlower) {
            return excuteRequest(context, observerImplFlower, iRetrofitCallServer);
        } else {
            return excuteRequest2(observerImplFlower, iRetrofitCallServer);
        }
    }

    @Deprecated
    public Subscription excuteRequest2(Context context, ObserverImplFlower observerImplFlower, IRetrofitCallServer iRetrofitCallServer) {
        return excuteRequest2(observerImplFlower, iRetrofitCallServer);
    }

    public Subscription excuteRequest2(ObserverImplFlower observerImplFlower, IRetrofitCallServer iRetrofitCallServer) {
        // The observer is given the call server before subscription, so it already holds it when
        // results arrive.
        observerImplFlower.setIRetrofitCallServer(iRetrofitCallServer);
        return iRetrofitCallServer
                .onCallServer()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//Android-UI线程
                .subscribe(observerImplFlower);

    }


    /**
     * Reuses the observer's existing dialog, or creates one and attaches it. The dialog is kept in
     * the shared field and shown only if it is hidden.
     */
    private synchronized void setWrapper(Context context, ObserverImplFlower observerImplFlower) {
        if (observerImplFlower.getWrapper() == null) {
            wrapper = new ProgressDialogWrapper(context);
            observerImplFlower.setWrapper(wrapper);
        } else {
            wrapper = observerImplFlower.getWrapper();
        }

        if (!wrapper.isShowing()) {
            wrapper.show();
        }
    }

}
