/*
 * Unchecked exception that can carry the ProgressAsyncTask and Activity involved when it is
 * raised, so a handler can reach both through getTask and getAc. The two task constructors leave
 * the message and cause null. The other constructors set a message or cause but leave task and ac
 * null.
 */
package com.quanodex.asynctask;

import android.app.Activity;

import com.prileria.android.runtime.ProgressAsyncTask;

public class EduTokenException extends RuntimeException {
    private ProgressAsyncTask task;
    private Activity ac;
    private static final long serialVersionUID = -8894037428024829863L;

    public EduTokenException(ProgressAsyncTask mTask) {
        super();
        this.task = mTask;
    }

    public EduTokenException(ProgressAsyncTask task, Activity ac){
        super();
        this.task = task;
        this.ac = ac;
    }

    public ProgressAsyncTask getTask() {
        return task;
    }

    public void setTask(ProgressAsyncTask task) {
        this.task = task;
    }

    public Activity getAc() {
        return ac;
    }

    public void setAc(Activity ac) {
        this.ac = ac;
    }

    public EduTokenException() {
        super();
    }

    public EduTokenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EduTokenException(String detailMessage) {
        super(detailMessage);
    }

    public EduTokenException(Throwable throwable) {
        super(throwable);

    }

}
