/*
 * Runs an IExecutor as a silent task and reports a failure as a short toast chosen from the HTTP
 * status or connection exception behind it. The background step calls provider.execute(). On
 * ExecuteException it wraps that exception in the inherited errormsg and calls the
 * onError(ExecuteException) hook. The result, possibly null, goes with the provider to
 * IDataPopulate.onData. The progress object shows nothing; only its error method acts, unwrapping
 * the ExecuteException to pick a message and then calling onError(Context, Throwable).
 */
package com.quanodex.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.runtime.SilentAsyncTask;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * 非强制对话框形式的任务框架类（处理了错误）<br>
 * 会根据任务返回的异常显示不同的信息（没有处理服务端的业务错误返回）
 */
public class AsyncTaskErrorDlg <T> extends SilentAsyncTask<Void, Integer, T>{
	
	private Context context;
	private IExecutor<T> provider;
	private IDataPopulate<T> populate;
	
	public AsyncTaskErrorDlg(IExecutor<T> provider,IDataPopulate<T> populate,Context context,String taskName){
		super(taskName);
		
		this.context = context;
		this.provider = provider;
		this.populate = populate;
	}
	
	@Override
	protected T doInBackgroundHandledCancel(Void[] params) {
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
	 * Hook for subclasses, run in the background step right after errormsg is set; empty by
	 * default.
	 */
	protected void onError(ExecuteException e){		
		
	}

	@Override
	protected void onPostExecuteHandledCancelException(T result) {
		populate.onData(provider,result);
	}
	
	@Override
	protected void onCancelledProgressDismissed(T result) {
		
	}
	
	@Override
	protected IProgressable<Integer> createProgress() {
		
		IProgressable<Integer> p = new IProgressable<Integer>(){

			@Override
			public void show() {
			}

			@Override
			public void update(Integer value) {
			}

			@Override
			public void setOnDismissListener(DialogInterface.OnDismissListener lst) {
			}

			@Override
			public void setMax(int max) {
			}

			@Override
			public void setCancelable(boolean cancel) {
			}

			@Override
			public boolean isShowing() {
				return false;
			}

			@Override
			public void error(ProgressErrorException e) {
				Throwable throwable = e.getCause();
				
				// Only an ExecuteException cause is inspected; any other throwable skips every
				// toast but still reaches onError below.
				if(throwable != null && throwable instanceof ExecuteException){
					
					ExecuteException ee = ExecuteException.class.cast(throwable);
					
					Throwable cause = ee.getCause();
					if(cause != null){
						
						if(cause instanceof HttpResponseException){
							HttpResponseException he = HttpResponseException.class.cast(cause);
							
							int errcode = he.getErrorcode();
							// The ranges are 400 exactly, 401 to 403, 405 to 499, and 500 and up;
							// 404 or anything under 400, e.g. 302, falls to the final generic
							// message.
							if(errcode == 400){
								Toast.makeText(context, "接口规范错误，请联系客服。", Toast.LENGTH_SHORT).show();
							}else if(errcode > 400 && errcode < 404){
								Toast.makeText(context, "没有权限，请登录再试。", Toast.LENGTH_SHORT).show();
							}else if(errcode > 404 && errcode < 500){
								Toast.makeText(context, "没有定义接口调用异常，请联系客服。", Toast.LENGTH_SHORT).show();
							}else if(errcode >= 500){
								Toast.makeText(context, "服务内部错误，请重试或联系客服。", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "服务出现异常", Toast.LENGTH_SHORT).show();
							}
							
						}else if(cause instanceof ConnectionPoolTimeoutException){
							// Pool timeouts get the network message; any other cause type shows no
							// toast.
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Called on every error, including when throwable is null or no toast was shown.
				onError(context, throwable);
			}

			@Override
			public void dismiss() {
			}

			@Override
			public void setCanceledOnTouchOutside(boolean cancel) {
			}
			
			@Override
			public boolean isDismissAuto() {
				// Returns true even though this progress has nothing to dismiss.
				return true;
			}
			
		};
		return p;
	}
	
	protected void onError(Context context,Throwable e){
		
	}
}
