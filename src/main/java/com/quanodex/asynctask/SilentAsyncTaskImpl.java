/*
 * Follows the same background flow as AsyncTaskErrorDlg without a context. It runs the IExecutor;
 * on ExecuteException it wraps that exception in the inherited errormsg and calls onError. It then
 * hands the executor and result to IDataPopulate.onData. It defines no createProgress of its own
 * and ignores cancellation.
 */
package com.quanodex.asynctask;

import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.runtime.SilentAsyncTask;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

/**
 * 非强制对话框形式的任务框架类（处理了错误）<br>
 * 对于需要每次调用都要创建的任务用起来比较方便
 */
public class SilentAsyncTaskImpl <T> extends SilentAsyncTask<Void, Integer, T>{
	
	/** 任务执行器 */
	private IExecutor<T> provider;
	
	/** 解析执行器返回的对象，返回该对象实例或者null表示失败 */
	private IDataPopulate<T> populate;
	
	/**
	 * 执行和解析类<br>
	 * @param provider  执行类
	 * @param populate  解析类
	 * @param taskName 任务名
	 */
	public SilentAsyncTaskImpl(IExecutor<T> provider,IDataPopulate<T> populate,String taskName){
		super(taskName);
		this.provider = provider;
		this.populate = populate;
	}
	
	@Override
	protected T doInBackgroundHandledCancel(Void[] params) {
		// Stays null when execute throws, and that null is what this method returns.
		T result = null;
		try {
			result = provider.execute();
		} catch (ExecuteException e) {
			errormsg = new ProgressErrorException("","",e);
			onError(e);
		}
		return result;
	}
	
	/**
	 * 只要出现异常应该再该函数中捕捉处理，不应该会默认失败
	 * @param e
	 */
	protected void onError(ExecuteException e){
	}

	@Override
	protected void onPostExecuteHandledCancelException(T result) {
		//任务返回值
		populate.onData(provider,result);
	}
	
	@Override
	protected void onCancelledProgressDismissed(T result) {
		
	}

}
