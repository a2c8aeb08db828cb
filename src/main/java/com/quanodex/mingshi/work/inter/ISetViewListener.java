/*
 * Accepts a view listener whose type must extend IEmptyViewListener.
 */
package com.quanodex.mingshi.work.inter;

/**
 * 处理View的事件
 */
public interface ISetViewListener<T extends IEmptyViewListener> {
    public void setVuViewListener(T vuViewListener);
}
