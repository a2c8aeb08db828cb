/*
 * Lets a component be given a listener for changes to parameters of type T.
 */
package com.quanodex.mingshi.work.utils;

public interface IOnParamChangedListenerAware<T> {

    void setOnParamChangedListener(IOnParamChangedListener<T> onParamChangedListener);

}
