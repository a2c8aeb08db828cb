/*
 * Wraps AsyncTask so that a task is built and started on the main thread, shows an optional
 * progress display created by the subclass, and sends the outcome to subclass hooks. Background
 * work runs through doInBackgroundHandledCancel. Afterwards, onPostExecute either passes errormsg
 * to the display, or dismisses the display and calls onPostExecuteHandledCancelException. A
 * dismissal while the task is unfinished or cancelled calls onProgressDismiss and stops the task
 * through TaskUtils.
 */
package com.prileria.android.runtime;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.prileria.android.utils.TaskUtils;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private static final String TAG = "ProgressAsyncTask";
	private IProgressable<Progress> dlgProgress;
	/**
	 * When this is non-null after the background step, onPostExecute passes it to the display's
	 * error method and skips onPostExecuteHandledCancelException.
	 */
	protected ProgressErrorException errormsg;
	private String taskName;
	protected Resources res;

	/**
	 * Throws unless called on the main thread; res may be null, which is what the one-argument
	 * constructor passes.
	 */
	public ProgressAsyncTask(Resources res, String taskName) {
		if (!TaskUtils.isMainThread())
			throw new RuntimeException("async must run in ui thread.");
		this.taskName = taskName;
		Log.w(TAG, taskName + " instanced");
		this.res = res;
	}
	protected void onProgressDismiss(){
		
	}
	/**
	 * Acts only if the task has not reached FINISHED or was cancelled, so that closing the display
	 * during work also stops the work.
	 */
	private DialogInterface.OnDismissListener onProgressCancelListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (!Status.FINISHED.equals(getStatus()) || isCancelled()) {
				onProgressDismiss();
				TaskUtils.stop(ProgressAsyncTask.this, taskName);
			}
		}
	};

	public ProgressAsyncTask(String taskName) {
		this(null, taskName);
	}

	public void exec(Params... params) {
		if (!TaskUtils.isMainThread()) {
			throw new IllegalStateException(
					"must execute task in main thread.");
		}
		// From SDK 11 on, the shared thread pool lets several of these tasks run at once; older
		// versions fall back to execute.
		if (Build.VERSION.SDK_INT >= 11) {
			this.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	@Override
	protected void onPreExecute() {
		Log.w(TAG, taskName + " start execute");
		// No display is created for a task cancelled before it starts. The listener is attached
		// before show so that any later dismissal is caught.
		if (!this.isCancelled()) {
			dlgProgress = createProgress();
			if (dlgProgress != null) {
				dlgProgress.setOnDismissListener(onProgressCancelListener);
				dlgProgress.show();
			}
		}
	}

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			// A task cancelled before the worker starts returns null without running subclass
			// work; onCancelled then skips onCancelledProgressDismissed.
			if (this.isCancelled()) {
				return null;
			}
			return doInBackgroundHandledCancel(params);
		} finally {
			Log.w(TAG, taskName + " background done");
		}
	}

	@Override
	protected final void onPostExecute(Result result) {
		// On error the display is left open to present it, and the subclass result hook is not
		// called.
		if (errormsg != null) {
			if (dlgProgress != null) {
				dlgProgress.error(errormsg);
			} else {
				Log.e(TAG, "async execute failure, but no dlg progress was set");
				errormsg.printStackTrace();
			}

		} else {
			if (dlgProgress != null && dlgProgress.isShowing()) {
				// Exceptions from dismiss are swallowed so that the result still reaches
				// onPostExecuteHandledCancelException.
				if (dlgProgress.isDismissAuto()) {
					try {
						dlgProgress.dismiss();
					} catch (Exception e) {
					}
				}
			}
			onPostExecuteHandledCancelException(result);
		}
	}

	protected abstract void onPostExecuteHandledCancelException(Result result);

	@Override
	protected void onCancelled(Result result) {
		super.onCancelled(result);
		Log.w(TAG, taskName + " canceld");
		if (dlgProgress != null && dlgProgress.isShowing())
			dlgProgress.dismiss();

		// A null result, such as from a cancel before work began, skips the subclass cancel hook.
		if (result != null) {
			onCancelledProgressDismissed(result);
		}
	}

	protected abstract void onCancelledProgressDismissed(Result result);

	protected abstract Result doInBackgroundHandledCancel(Params[] params);

	protected abstract IProgressable<Progress> createProgress();

	@Override
	protected void onProgressUpdate(Progress... values) {
		// Only the first value of each batch is shown.
		if (values != null && values.length > 0 && dlgProgress != null) {
			dlgProgress.update(values[0]);
		}
	}
}
