/*
 * Progress display that ProgressAsyncTask drives: it is shown before background work, given
 * progress values and errors, and dismissed on success when isDismissAuto returns true.
 */
package com.prileria.android.runtime;

import android.content.DialogInterface;

public interface IProgressable<Progress> {
	public void show();
	public void error(ProgressErrorException e);
	public void setCancelable(boolean cancelable);
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissProgressHandler);
	public void dismiss();
	public void setMax(int total);
	public void update(Progress progress);
	public void setCanceledOnTouchOutside(boolean willCancelWhenTouchOustide);
	public boolean isShowing();
	boolean isDismissAuto();
}
