/*
 * Returns an RxJava Observable of T for one server call.
 */
package com.quanodex.mingshi.work.inter;

import rx.Observable;

public interface IRetrofitCallServer<T> {
    public Observable<T> onCallServer();
}
