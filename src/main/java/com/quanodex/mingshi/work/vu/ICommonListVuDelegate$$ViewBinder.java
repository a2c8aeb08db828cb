/*
 * Connects the three views of ICommonListVuDelegate by id and clears them again. Each view is
 * looked up as required, so a layout missing one of these ids fails at bind time with a message
 * that names the field. The fields are assigned directly, which is why they are package-visible in
 * ICommonListVuDelegate.
 */
package com.quanodex.mingshi.work.vu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public class ICommonListVuDelegate$$ViewBinder<T extends ICommonListVuDelegate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.common_swipe_refresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.common_swipe_refresh, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
        target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the view references, so the target no longer keeps the layout
        // alive.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.progressActivity = null;
    }
}
