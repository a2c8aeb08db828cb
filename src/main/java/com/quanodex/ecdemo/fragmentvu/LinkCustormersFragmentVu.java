/*
 * Lazy-loading fragment view that inflates link_custormer_layout into the content stub. It binds
 * the pinned list, the BladeView and the empty text into public fields for the owning fragment to
 * fill, and adds no banner.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.mingshi.work.widget.PinnedPullTorefreshListView;

public class LinkCustormersFragmentVu extends LazyLoadingFragmentVu {

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.link_custormer_layout);
        contentStub.inflate();
        // Binding must follow inflate, since the views only exist in the tree once the stub has
        // been replaced.
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }

    @Bind(R.id.pinnedPullTorefreshListView)
    public PinnedPullTorefreshListView mListView;

    @Bind(R.id.mLetterListView)
    public BladeView bladeView;
    @Bind(R.id.empty_contact_tv)
    public TextView emptyView;


}
