/*
 * Contract for a progress dialog whose updates carry a Progress value. It covers the maximum,
 * updates, error reporting, show and dismiss, cancel and outside-touch rules, and a dismiss
 * listener.
 */
package com.quanodex.mingshi.work.inter;

import android.content.DialogInterface;

import com.prileria.android.runtime.ProgressErrorException;

/**
 * This interface helps to control the progress dialog.
 * 
 */
public interface IProgressable<Progress> {

    public void setMax(int max);

    /**
     * Tells callers whether the dialog closes on its own. The error path expects a manual close.
     */
    public boolean isDismissAuto();

    /** 出错后关闭，手动处理 */
    public void error(ProgressErrorException xse);

    /**
     * Progress is the generic type given to each update.
     */
    public void update(Progress progress);

    public void setCancelable(boolean flag);

    public boolean isShowing();

    public void dismiss();

    public void show();

    public void setCanceledOnTouchOutside(boolean b);

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);

}
