/*
 * Fills a banner-and-content page with the empty-content layout and shows no banner. The content
 * stub is inflated before ButterKnife binds, so the emptyContent view exists when it is looked up.
 */
package com.quanodex.mingshi.work.vu;

import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

public class ReportFormFragmentVu extends BannerOnePageVu {
    @Bind(R.id.emptyContent)
    public LinearLayout emptyContent;
    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_emptycontent);
        contentStub.inflate();
        // Binding must follow inflate, since the required emptyContent lookup fails on a layout
        // that is not there yet.
        ButterKnife.bind(this,view);
    }

    /**
     * The banner stub is left uninflated, so this page has no banner.
     */
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }
}
