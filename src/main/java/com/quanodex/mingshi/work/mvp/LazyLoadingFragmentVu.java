/*
 * Fills the content stub with the base loading layout and keeps its progress view for the
 * fragment's loading states. The inner stub goes to the subclass for the real content.
 */
package com.quanodex.mingshi.work.mvp;

import android.view.View;
import android.view.ViewStub;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public abstract class LazyLoadingFragmentVu extends BannerOnePageVu {
    private ProgressActivity progressView;

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_base_loading_fragments);
        View rootLoading = stub.inflate();
        progressView = (ProgressActivity) rootLoading.findViewById(R.id.progressView);
        ViewStub vs = (ViewStub) rootLoading.findViewById(R.id.vs_loading);
        onCreateContentLoadingView(vs);
    }

    protected abstract void onCreateContentLoadingView(ViewStub vs);

    /**
     * Null until onCreateContentView has run.
     */
    public ProgressActivity getProgressView() {
        return progressView;
    }
}
