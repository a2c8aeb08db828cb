/*
 * Main screen view holder: it inflates ac_main and binds its ViewPager and tab container, which
 * callers reach through the two getters after initView.
 */
package com.quanodex.mingshi.work.vu;

import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.widgets.TabLayoutContainer;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BaseVuImp;

public class MainActivityVu extends BaseVuImp  {

    /**
     * Package-visible so the binder can set it. It is null until initView binds it.
     */
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.tabLayout)
    TabLayoutContainer tb_container;

    @Override
    protected void initView() {
        ButterKnife.bind(this, view);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public TabLayoutContainer getTabLayout() {
        return tb_container;
    }

    @Override
    public int getResouceId() {
        return R.layout.ac_main;
    }
}
