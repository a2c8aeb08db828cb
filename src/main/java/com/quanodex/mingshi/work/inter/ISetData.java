/*
 * Generic holder contract: set a T value and read it back.
 */
package com.quanodex.mingshi.work.inter;

/**
 * 设置和获取数据
 * 
 */
public interface ISetData<T> {

    public void setData(T data);

    /**
     * 获取数据
     * 
     * @return
     */
    public T getData();

}
