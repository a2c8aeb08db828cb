/*
 * Adapts a ProgressGifDialog to the IProgressable<Integer> interface. Only showing, dismissing,
 * cancelability and the dismiss listener are forwarded. Progress values, the maximum and
 * touch-outside changes are ignored, so the dialog works as an indeterminate spinner that closes
 * on error.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.zalvetra.gifview.ProgressGifDialog;
import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressErrorException;

/**
 * 进度框的包装
 */
public class ProgressDialogWrapper implements IProgressable<Integer> {

	private ProgressGifDialog progressdlg;
	private Context context;

	public ProgressDialogWrapper(Context context) {
		this.progressdlg = new ProgressGifDialog(context);
		progressdlg.setCanceledOnTouchOutside(false);
		this.context = context;
	}

	/**
	 * Creates only the themed dialog: context stays null, and touch-outside behavior keeps the
	 * dialog's default.
	 */
	public ProgressDialogWrapper(Context context, int theme) {
		this.progressdlg = new ProgressGifDialog(context, theme);
	}

	@Override
	public void setCancelable(boolean cancel) {
		this.progressdlg.setCancelable(cancel);
	}

	@Override
	public void setMax(int max) {

	}

	@Override
	public void show() {

		this.progressdlg.show();

	}

	@Override
	public void update(Integer progress) {

	}

	@Override
	public void error(ProgressErrorException e) {
		// Closes the dialog only if it is showing, so reporting an error on a hidden dialog does
		// nothing.
		if (this.progressdlg.isShowing()) {
			this.progressdlg.dismiss();
		}
	}

	@Override
	public void dismiss() {
		this.progressdlg.dismiss();
	}

	@Override
	public boolean isShowing() {
		return this.progressdlg.isShowing();
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.progressdlg.setOnDismissListener(listener);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {

	}

	@Override
	public boolean isDismissAuto() {
		// Always reports true for isDismissAuto.
		return true;
	}

}
