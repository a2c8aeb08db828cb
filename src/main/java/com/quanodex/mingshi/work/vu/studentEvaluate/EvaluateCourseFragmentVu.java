/*
 * Main screen for evaluating courses. It shows a title bar with a search entry, a sliding menu,
 * and tabs over a ViewPager with one-to-one and mini-class pages. onCreateContentView inflates the
 * layout, binds it, inflates the vs_remind stub and picks the selection bar's views by hand,
 * wiring a horizontal RecyclerView to an EvaluateStudentChooseAdapter. The caller later passes the
 * page fragments to setUpView, and MyViewPagerAdapter serves them to the pager and the tabs.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.EvaluateStudentChooseAdapter;
import com.quanodex.mingshi.work.frg.studentEvaluate.EvaluateCourseSlidingMenuMainAc;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.List;

public class EvaluateCourseFragmentVu extends BannerOnePageVu {

    //title
    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;

    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;
    @Bind(R.id.tv_edit_search)
    public TextView tvEditSearch;
    @Bind(R.id.search_edit)
    public LinearLayout searchEdit;
    @Bind(R.id.saixuan)
    public TextView saixuan;
    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingmenuview;
    @Bind(R.id.tabs)
    public TabLayout tabs;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;


    /**
     * The following four fields are not bound by ButterKnife. They are assigned in
     * onCreateContentView from the inflated stub and stay null until then.
     */
    public TextView btnComfirme;
    public RecyclerView recyclerview;
    public LinearLayout chooseedContainer;
    public EvaluateStudentChooseAdapter choosedAdapter;
    @Bind(R.id.vs_remind)
    ViewStub vsRemind;
    public EvaluateCourseSlidingMenuMainAc evaluateCourseTypeSlidingMenuMainAc;

    /**
     * The order matters. bind must run while vsRemind is still a stub, and the three findViewById
     * calls must use the view returned by inflate, the root of evaluate_select_layout.
     */
    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_contract_manager);
        contentStub.inflate();
        ButterKnife.bind(this, view);
        tvEditSearch.setText(R.string.input_student_name);
        vsRemind.setLayoutResource(R.layout.evaluate_select_layout);
        View result = vsRemind.inflate();
        btnComfirme = (TextView) result.findViewById(R.id.btn_comfirme);
        recyclerview = (RecyclerView) result.findViewById(R.id.recyclerview);
        chooseedContainer = (LinearLayout) result.findViewById(R.id.container);
        evaluateCourseTypeSlidingMenuMainAc = new EvaluateCourseSlidingMenuMainAc();
        choosedAdapter = new EvaluateStudentChooseAdapter();
        // A span count of 1 with horizontal orientation lays the chosen items out as a single
        // scrolling row.
        recyclerview.setLayoutManager(new GridLayoutManager(view.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(choosedAdapter);
    }

    /**
     * Keeps no copy of the list. Changes to the list passed to setFragments show up on the next
     * getItem or getCount.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returning 0 for a null list means the pager never calls getItem before setFragments
            // is called.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }
    }

    /**
     * fragments needs at least two entries. setupWithViewPager creates one tab per fragment, and
     * getTabAt(1) returns null with fewer, so setText would then throw.
     */
    public void setUpView(List<Fragment> fragments, FragmentManager fragmentManager) {

        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(fragmentManager);
        viewPagerAdapter.setFragments(fragments);
        viewpager.setAdapter(viewPagerAdapter);
        // Tabs are built from the adapter's count, and their titles are then overwritten with the
        // two string resources.
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText(R.string.one2one_evaluate);
        tabs.getTabAt(1).setText(R.string.miniclass_evaluate);
    }

    /**
     * Left empty, so no banner layout is inflated. The title bar views come from the content
     * layout instead.
     */
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
    }


}
