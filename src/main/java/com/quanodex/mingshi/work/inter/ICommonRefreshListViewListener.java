/*
 * Contract for a pull-to-refresh list: item clicks, refresh callbacks, adding and clearing adapter
 * data, reading one item, and marking a refresh as done. It nests an abstract base class whose
 * methods all do nothing.
 */
package com.quanodex.mingshi.work.inter;

import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.List;

public interface ICommonRefreshListViewListener<T> {

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener);

    /**
     * Callbacks that the list fires for a pull down and for a pull up. A caller registers them
     * through setIRefreshListViewListener.
     */
    public interface IRefreshListViewListener {
        public void onListViewPullDownToRefresh();

        public void onListViewPullUpToRefresh();
    }

    public void addData(List<T> pData);

    /**
     * 清楚数据
     */
    public void clearAdapterData();

    public T getAdapterItem(int position);

    public void setIRefreshListViewListener(IRefreshListViewListener refreshListViewListener);

    public void addDataIfEmptyNoGone(List<T> pData);

    /**
     * Adapter Data Changed
     */
    public void setRefreshListViewCompleted();

    /**
     * Every method here is empty or returns null. A subclass must override the ones it relies on.
     */
    abstract public static class ICommonRefreshListViewListenerImpl<T> implements
            ICommonRefreshListViewListener<T> {

        /**
         * Returns null unless a subclass overrides it, so callers must handle a missing list view.
         */
        public AbsListView retAbsListView() {
            return null;
        }

        @Override
        public void addData(List<T> pData) {
        }

        @Override
        public void clearAdapterData() {

        }

        @Override
        public T getAdapterItem(int position) {
            // Returns null for any position, valid or not, until it is overridden.
            return null;
        }

        @Override
        public void setIRefreshListViewListener(IRefreshListViewListener refreshListViewListener) {

        }

        @Override
        public void addDataIfEmptyNoGone(List<T> pData) {
        }

        @Override
        public void setRefreshListViewCompleted() {

        }

        @Override
        public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {

        }

    }

}
