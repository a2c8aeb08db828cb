/*
 * ProgressAsyncTask without a display: because createProgress returns null, errors are only logged
 * and no dismissal can stop the task.
 */
package com.prileria.android.runtime;

import android.content.res.Resources;

public abstract class SilentAsyncTask<Params, Progress, Result>  extends ProgressAsyncTask<Params, Progress, Result>{

	public SilentAsyncTask(String taskName) {
		super(taskName);
	}
	public SilentAsyncTask(Resources res, String taskName) {
		super(res, taskName);
	}

	@Override
	protected IProgressable createProgress() {
		return null;
	}

}
