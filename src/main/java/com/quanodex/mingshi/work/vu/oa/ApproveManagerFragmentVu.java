/*
 * Shows two approval lists as tabs over a ViewPager. The content stub is inflated and then bound,
 * and setViewPager later fills the pager with the given fragments and ties the tab strip to it.
 * The banner hook inflates nothing.
 */
package com.quanodex.mingshi.work.vu.oa;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.CommonFragmentViewPagerAdapter;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.List;

public class ApproveManagerFragmentVu extends BannerOnePageVu {
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.tabs)
    public TabLayout tabs;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;
    @Override
    protected void onCreateContentView(ViewStub contentLoadingStub) {
        contentLoadingStub.setLayoutResource(R.layout.f_approve_main_layout);
        contentLoadingStub.inflate();
        ButterKnife.bind(this,view);
    }
    /**
     * setupWithViewPager builds one tab per adapter page, then the first two tabs get fixed
     * labels, so fragmentList must hold at least two fragments for getTabAt(1) to return a tab.
     */
    public  void setViewPager(List<Fragment> fragmentList, FragmentManager fm){
        CommonFragmentViewPagerAdapter adapter=new CommonFragmentViewPagerAdapter(fm);
        adapter.setFragments(fragmentList);
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText("待我审批");
        tabs.getTabAt(1).setText("我已审批");
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }
}
