/*
 * Base for list screens. It inflates fragment_common_list, binds the recycler view, swipe-refresh
 * layout and progress container, and sets up a vertical list with an adapter supplied by the
 * subclass. It also owns one data list that callers read and change through getAllCourseData. The
 * getters return null until initView has run.
 */
package com.quanodex.mingshi.work.vu;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.UpdateItemRecyclerViewAdapter;
import com.quanodex.mingshi.work.inter.IProgressListener;
import com.quanodex.mingshi.work.mvp.BaseVuImp;

import java.util.ArrayList;
import java.util.List;

public abstract class ICommonListVuDelegate<T> extends BaseVuImp {

    /**
     * Package-visible so the binder in this package can assign it directly. A private field could
     * not be bound.
     */
    @Bind(R.id.common_recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.common_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    private IProgressListener iProgressListener;

    public IProgressListener getProgressListener() {
        return iProgressListener;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public UpdateItemRecyclerViewAdapter<T> getAdapter() {
        return mAdapter;
    }

    private UpdateItemRecyclerViewAdapter<T> mAdapter;

    // 数据持有者.
    private List<T> allCourseData = new ArrayList<>();

    /**
     * Returns the field itself, so changes made through it are seen by everyone holding the list.
     */
    public List<T> getAllCourseData() {
        return allCourseData;
    }

    @Override
    protected void initView() {
        // Must come first, because the fields used below are null until they are bound.
        ButterKnife.bind(this, view);
        iProgressListener = new IProgressListener(progressActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // The subclass builds its adapter during initView, from the recycler view's context,
        // before the adapter is attached.
        mAdapter = getRecylerViewAdapter(mRecyclerView.getContext());
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    @Override
    public int getResouceId() {
        return R.layout.fragment_common_list;
    }

    /************************************抽象方法******************************************/
    public abstract UpdateItemRecyclerViewAdapter<T> getRecylerViewAdapter(Context context);
}
