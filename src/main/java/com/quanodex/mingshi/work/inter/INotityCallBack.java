/*
 * Job scheduling callback with one method, restartExecutor.
 */
package com.quanodex.mingshi.work.inter;

/**
 * 用于Job调度接口
 * 
 * 
 */
public interface INotityCallBack {

    void restartExecutor();
}
