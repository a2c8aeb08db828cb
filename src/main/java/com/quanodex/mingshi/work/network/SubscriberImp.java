package com.quanodex.mingshi.work.network;

import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * A Subscriber whose callbacks default to nothing; an error is logged.
 */
public class SubscriberImp<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(String.valueOf(e.getMessage()));
    }

    @Override
    public void onNext(T t) {
    }
}
