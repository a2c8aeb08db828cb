/*
 * Callback interface that receives the executor together with the result it produced.
 */
package com.quanodex.asynctask;

import com.quanodex.app.communication.jsonclient.IExecutor;

public interface IDataPopulate<T>{
	/**
	 * 成功后调用该方法
	 */
	public void onData(IExecutor<T> provider,T result);
}
