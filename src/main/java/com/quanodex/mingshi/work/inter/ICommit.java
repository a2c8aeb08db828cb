/*
 * Declares a commit action, in a no-argument form and a varargs form, plus onDestroy from
 * IDestroy. It nests two abstract bases whose commit methods do nothing. ICommitImpl2 also holds a
 * ProgressAsyncTask that it stops on destroy.
 */
package com.quanodex.mingshi.work.inter;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;

/**
 * 提交数据接口
 * 
 */
public interface ICommit extends IDestroy {

    public void commit();

    public void commit(Object... objs);

    /**
     * 默认实现
     **/
    abstract class ICommitImpl implements ICommit {

        @Override
        public void commit() {
        }

        @Override
        public void commit(Object... objs) {
        }

        @Override
        public void onDestroy() {

        }

    }

    /**
     * 默认实现
     * 
     */
    abstract class ICommitImpl2<T> implements ICommit {

        /**
         * onDestroy can only stop a task that a subclass has stored here. T is the result type of
         * the task.
         */
        protected ProgressAsyncTask<Void, Integer, T> task;
        protected static final String TAG = "ICommitImpl2";

        @Override
        public void onDestroy() {
            // Hands the current task and TAG to TaskUtils.stop, whatever state the task is in.
            TaskUtils.stop(task, TAG);
        }

        @Override
        public void commit() {

        }

        @Override
        public void commit(Object... objs) {

        }

    }

}
