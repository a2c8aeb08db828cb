/*
 * Same content as LinkCustormersFragmentVu, but built on BannerOnePageVu instead of the
 * lazy-loading base. It inflates link_custormer_layout into the content stub, binds the list,
 * BladeView and empty text into public fields, and leaves the banner empty.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.widget.PinnedPullTorefreshListView;

public class LinkMansVu extends BannerOnePageVu {

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.link_custormer_layout);
        contentStub.inflate();
        // Must run after inflate so the bound ids can be found under view.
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
