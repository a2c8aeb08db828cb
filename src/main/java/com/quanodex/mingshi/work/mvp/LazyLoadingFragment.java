/*
 * Defers a fragment's data load until the page is both set up and visible. onActivityCreated shows
 * a loading state and marks the page prepared. Both setUserVisibleHint and onResume pass
 * visibility to judgLoad, which calls onLazyLoad.
 */
package com.quanodex.mingshi.work.mvp;

import android.os.Bundle;
import android.util.Log;

import com.quanodex.mingshi.work.inter.IProgressListener;

public abstract class LazyLoadingFragment<T extends LazyLoadingFragmentVu> extends BaseBannerOnePagePresenterFragment<T> {
    /**
     * Set only after the progress view exists, so a visibility hint that arrives earlier does
     * nothing and onResume covers it.
     */
    private boolean onLoadPrepared;
    protected IProgressListener iProgressViewAware;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iProgressViewAware = new IProgressListener(LazyLoadingFragmentVu.class.cast(vu).getProgressView());
        iProgressViewAware.showLoading();
        onLoadPrepared = true;
        Log.d("loading", "onActivityCreated===" + getUserVisibleHint() + "===" + onLoadPrepared + "===" + getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        judgLoad(getUserVisibleHint());
    }

    @Override
    protected void onDestroyVu() {
        iProgressViewAware = null;
        super.onDestroyVu();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("loading", "setUserVisibleHint===" + isVisibleToUser + "===" + onLoadPrepared + "===" + getClass().getSimpleName());
        judgLoad(isVisibleToUser);
    }

    private void judgLoad(boolean isVisibleToUser) {
        // If onLazyLoad returns true the flag stays set, and loading runs again on the next resume
        // or visible hint; the default false loads once.
        if (onLoadPrepared && isVisibleToUser && !onLazyLoad()) {
            onLoadPrepared = false;
        }
    }

    protected boolean onLazyLoad() {
        return false;
    }
}
