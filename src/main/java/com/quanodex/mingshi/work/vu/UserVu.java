/*
 * Gives a banner-and-content page whose two hooks do nothing, so neither the content stub nor the
 * banner stub is ever inflated.
 */
package com.quanodex.mingshi.work.vu;

import android.view.ViewStub;

import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

/**
 * Vu 后面的英文就是view的简写
 */
public class UserVu extends BannerOnePageVu {

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
    }

}
