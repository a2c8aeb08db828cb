/*
 * Builds the view for managing evaluations: a content layout with a search row, a sliding menu,
 * and tabs over a ViewPager, with no banner. onCreateContentView inflates the layout and binds the
 * fields. It then inflates the vsRemind stub with a layout that holds the confirm button, sets two
 * texts, and creates the sliding-menu object. Callers invoke setUpView afterwards with the list
 * fragments, and it links the tabs to the pager through the inner MyViewPagerAdapter.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.studentEvaluate.EvaluateManagerListFragment;
import com.quanodex.mingshi.work.frg.studentEvaluate.EvaluateManagerSlidingMenuMainAc;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.List;

public class EvaluateManagerFragmentVu extends BannerOnePageVu {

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
    @Bind(R.id.vs_remind)
    public ViewStub vsRemind;
    public TextView btnComfirme;
    public EvaluateManagerSlidingMenuMainAc evaluateCourseSlidingMenuMainAc;

    /**
     * Leaves the banner stub uninflated. Because bind requires ctb_btn_back and ctb_title_label,
     * those views must come from the content layout.
     */
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_contract_manager);
        contentStub.inflate();
        ButterKnife.bind(this, view);

        // The stub is inflated only after bind has set vsRemind. Inflating replaces the stub in
        // the hierarchy, so this can happen once per view.
        vsRemind.setLayoutResource(R.layout.evaluate_select_layout);
        View inflate = vsRemind.inflate();
        // btn_comfirme lives inside the inflated stub layout, so it is looked up there rather than
        // bound by ButterKnife.
        btnComfirme = (TextView) inflate.findViewById(R.id.btn_comfirme);

        btnComfirme.setText(R.string.add_new_evaluate);

        tvEditSearch.setText(R.string.input_student_name);

        evaluateCourseSlidingMenuMainAc = new EvaluateManagerSlidingMenuMainAc();
    }

    /**
     * Has to run after onCreateContentView, since it uses the bound viewpager and tabs.
     */
    public void setUpView(List<EvaluateManagerListFragment> fragments, FragmentManager fragmentManager) {
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(fragmentManager);
        myViewPagerAdapter.setFragments(fragments);
        viewpager.setAdapter(myViewPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages. The titles are therefore
        // set after this call, and the list needs at least two fragments: otherwise getTabAt
        // returns null and setText throws.
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText(R.string.course_comment);
        tabs.getTabAt(1).setText(R.string.study_comment);

    }

    /**
     * A FragmentPagerAdapter whose pages come from a list supplied through setFragments instead of
     * the constructor.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        List<EvaluateManagerListFragment> fragments;

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so this lookup stays inside the
            // list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the adapter can exist before setFragments is
            // called without failing.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<EvaluateManagerListFragment> fragments) {
            // setUpView calls this before attaching the adapter to the pager, so the pager's first
            // count already includes the fragments.
            this.fragments = fragments;
        }
    }


}
