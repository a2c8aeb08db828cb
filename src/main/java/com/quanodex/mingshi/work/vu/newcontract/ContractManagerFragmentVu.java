/*
 * Builds the contract list screen. onCreateContentView inflates its layout, binds eight views and
 * sets the search hint and the title, while the banner stub is left untouched. setUpView then puts
 * a FragmentPagerAdapter over the caller's list fragments into the ViewPager, links the TabLayout
 * to it, and names the first two tabs. setUpView depends on the views bound in
 * onCreateContentView, so it must run after that.
 */
package com.quanodex.mingshi.work.vu.newcontract;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.frg.newcontract.ContractManagerListFragment;
import com.quanodex.mingshi.work.frg.newcontract.ContractSlidingMenuMainAc;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class ContractManagerFragmentVu extends BannerOnePageVu {

    public @Bind(R.id.ctb_btn_back)
    TextView ctb_btn_back;// 返回键
    public @Bind(R.id.ctb_title_label)
    TextView ctb_title_label;

    public @Bind(R.id.saixuan)
    TextView saixuan;//筛选

    public @Bind(R.id.search_edit)
    LinearLayout search_edit;
    public @Bind(R.id.tv_edit_search)
    TextView tv_edit_search;
    public @Bind(R.id.slidingmenuview)
    SlidingMenuView slidingmenuview;
    public @Bind(R.id.tabs)
    TabLayout tabs;
    public @Bind(R.id.viewpager)
    ViewPager viewpager;
    public ContractSlidingMenuMainAc contractSlidingMenuMainAc;
    public MyViewPagerAdapter myViewPagerAdapter;

    private List<ContractListItemEntity> mData = new ArrayList<>();

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_contract_manager);
        contentStub.inflate();
        // Binding follows inflation so that all eight required ids are found under view. If any
        // one is missing, bind fails.
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
    }

    private void initView() {
        tv_edit_search.setText(R.string.input_student_name);
        ctb_title_label.setText(R.string.contract_list);
        // A new ContractSlidingMenuMainAc is created each time the content is built and is exposed
        // through the public field.
        contractSlidingMenuMainAc = new ContractSlidingMenuMainAc();
    }

    /**
     * Replaces any earlier adapter with a new one over the given list. The list must hold at least
     * two fragments, because tabs 0 and 1 are read without null checks.
     */
    public void setUpView(List<ContractManagerListFragment> contractManagerListFragments, FragmentManager fragmentManager) {
        myViewPagerAdapter = new MyViewPagerAdapter(fragmentManager);
        myViewPagerAdapter.setFragments(contractManagerListFragments);
        viewpager.setAdapter(myViewPagerAdapter);
        // setupWithViewPager creates one tab per page. The adapter does not override getPageTitle,
        // so the titles are set by hand after this call.
        tabs.setupWithViewPager(viewpager);
        // getTabAt returns null when there are fewer pages than requested, so with one fragment
        // the tab1 setText call throws.
        TabLayout.Tab tab0 = tabs.getTabAt(0);
        tab0.setText(R.string.consume_radioGroup_all);
        TabLayout.Tab tab1 = tabs.getTabAt(1);
        tab1.setText(R.string.paying);
    }


    /**
     * Inner class that pages over the list given to setFragments. It reports zero pages until a
     * list is set.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        List<ContractManagerListFragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // No null check is needed here, because getItem is only asked for positions below
            // getCount, and getCount is zero while fragments is null.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<ContractManagerListFragment> fragments) {
            // Keeps the caller's list itself, not a copy.
            this.fragments = fragments;
        }

    }
}
