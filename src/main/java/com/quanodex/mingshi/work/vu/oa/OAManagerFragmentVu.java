/*
 * A lazy-loading fragment view whose content and banner hooks both do nothing, so neither stub
 * gets a layout or is inflated.
 */
package com.quanodex.mingshi.work.vu.oa;

import android.view.ViewStub;

import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;

public class OAManagerFragmentVu extends LazyLoadingFragmentVu {
    @Override
    protected void onCreateContentLoadingView(ViewStub contentLoadingStub) {

    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }
}
