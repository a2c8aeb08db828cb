package com.quanodex.mingshi.work.utils;

/**
 * Callback notified with the new value, of type T, when a parameter changes.
 */
public interface IOnParamChangedListener <T>{
    public void onParamChanged(T arg);
}
