/*
 * Builds a list page through the hooks of LazyLoadingFragmentVu. The content loading stub gets a
 * layout holding a pull-to-refresh list and an empty tips block, both bound right after inflation,
 * and the banner stub stays uninflated.
 */
package com.quanodex.mingshi.work.vu;

import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;

public class XBCommonListFragmentVu extends LazyLoadingFragmentVu {
    @Bind(R.id.listview)
    public PullToRefreshListView listview;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout emptyTipsLinearlayout;

    @Override
    protected void onCreateContentLoadingView(ViewStub contentLoadingStub) {
        contentLoadingStub.setLayoutResource(R.layout.c_listview_empty_content);
        contentLoadingStub.inflate();
        // Both lookups are required, so this bind must follow inflate.
        ButterKnife.bind(this, view);
    }

    /**
     * The banner stub is left uninflated, so this page has no banner.
     */
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }
}
