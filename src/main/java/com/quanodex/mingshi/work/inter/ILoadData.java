/*
 * Declares loadData, to be called after onCreateView, plus onDestroy from IDestroy. It nests two
 * abstract bases that add empty paged and varargs loadData overloads. Only ILoadDataImpl2 holds a
 * ProgressAsyncTask and stops it on destroy.
 */
package com.quanodex.mingshi.work.inter;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;

/**
 * 根据page和pageSize加载数据
 * 
 */
public interface ILoadData extends IDestroy{

    /**
     * 在OnCreateView之后调用
     */
    public abstract void loadData();

    abstract class ILoadDataImpl implements ILoadData {

        @Override
        public void loadData() {
        }

        /**
         * The paged and varargs overloads are not on the interface. A caller needs the Impl type
         * to reach them.
         */
        public void loadData(int pageNo, int pageSize) {
        }

        public void loadData(Object... objs) {
        }

        @Override
        public void onDestroy() {

        }

    }

    /**
     * 默认实现
     * 
     */
    abstract class ILoadDataImpl2<T> implements ILoadData {

        protected static String TAG = "ILoadDataImpl2<T>";
        /**
         * onDestroy stops only the task a subclass stores here. TAG is passed along with it.
         */
        protected ProgressAsyncTask<Void, Integer, T> task;

        @Override
        public void loadData() {
        }

        public void loadData(int pageNo, int pageSize) {
        }

        public void loadData(Object... objs) {

        }

        @Override
        public void onDestroy() {
            TaskUtils.stop(task, TAG);
        }

    }

}
