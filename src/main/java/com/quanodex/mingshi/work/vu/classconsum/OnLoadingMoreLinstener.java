package com.quanodex.mingshi.work.vu.classconsum;

import android.widget.AbsListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Asked for the next part of a sticky-header list when the user has scrolled to its end.
 */
public interface OnLoadingMoreLinstener {

    void OnLoadingMore();

    /**
     * Wires a listener to a sticky-header list.
     */
    class Binder {
        private Binder() {
        }

        /**
         * Calls the listener each time a user scroll comes to rest with the list's last row (its
         * footer included) visible. Replaces the list's scroll listener.
         */
        public static void bind(StickyListHeadersListView listView, final OnLoadingMoreLinstener listener) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && listener != null
                            && view.getCount() > 0
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        listener.OnLoadingMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }
}
