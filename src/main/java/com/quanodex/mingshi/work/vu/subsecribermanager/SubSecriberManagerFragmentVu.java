/*
 * Sets up a manager screen with a sliding menu, a filter and search bar, and three tabs over a
 * ViewPager of list fragments. onCreateContentView inflates the layout and binds the fields
 * through ButterKnife. setUpView, called afterwards, installs the pager adapter and names the
 * tabs. Title bar actions are reached through the banner helper returned by getBannerOnePageImpl.
 */
package com.quanodex.mingshi.work.vu.subsecribermanager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.subsecribermanager.SubsecriberManagerListFragment;
import com.quanodex.mingshi.work.frg.subsecribermanager.SubsecriberSlidingMenuMainAc;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.List;

public class SubSecriberManagerFragmentVu extends BannerOnePageVu{

    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingMenuView;
    /**
     * Not bound to a view: a new instance is made each time the content view is created.
     */
    public SubsecriberSlidingMenuMainAc subsecriberSlidingMenuMainAc;
    @Bind(R.id.saixuan)
    public TextView saixuan;
    @Bind(R.id.tv_edit_search)
    public TextView tvEditSearch;
    @Bind(R.id.search_edit)
    public LinearLayout searchEdit;
    @Bind(R.id.tabs)
    public TabLayout tabs;
    @Bind(R.id.viewpager)
    public ViewPager viewpager;


    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_contract_manager);
        contentStub.inflate();
        // Binding must follow inflate, since the bound ids exist only in the layout just inflated.
        ButterKnife.bind(this,this.view);
        subsecriberSlidingMenuMainAc = new SubsecriberSlidingMenuMainAc();
        tvEditSearch.setText(R.string.course_manager_serch);
        // Keeps up to three pages on each side of the current one alive, so with the three tabs no
        // page is destroyed while swiping.
        viewpager.setOffscreenPageLimit(3);
    }

    /**
     * Left empty, so no banner layout is inflated here. The helper below looks up its ids in
     * this.view each time one of its methods runs.
     */
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
    }

    private IBannerOnePagerImpl bannerOnePageImpl = new IBannerOnePagerImpl(){

        @Override
        public void setTitleLable(int text) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(text);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId) {
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);
            // The button gets an add icon as its background. It must be an ImageView, or the cast
            // throws ClassCastException.
            ImageView.class.cast(view.findViewById(R.id.ctb_btn_func)).setBackgroundResource(R.drawable.ico_add);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener, int textResId) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
            TextView.class.cast(view.findViewById(R.id.ctb_btn_back)).setText(textResId);
        }
    };


    public IBannerOnePagerImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    public void setUpView(List<SubsecriberManagerListFragment> fragments, FragmentManager childFragmentManager) {

        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(childFragmentManager);
        pagerAdapter.setFragments(fragments);
        viewpager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewpager);
        // Tabs are created from the adapter's pages, so fragments must hold at least three
        // entries; with fewer, getTabAt returns null and this throws NullPointerException. Pages
        // beyond the third get no title.
        tabs.getTabAt(0).setText(R.string.consume_radioGroup_all);
        tabs.getTabAt(1).setText(R.string.following);
        tabs.getTabAt(2).setText(R.string.signed_contract);

    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Held by reference, not copied. It stays null until setFragments runs, and while it is
         * null getCount reports 0 pages.
         */
        List<SubsecriberManagerListFragment> fragments;
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The pager passes positions from 0 to getCount() minus 1, so with three fragments,
            // position 2 returns the signed-contract list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0:fragments.size();
        }

        public void setFragments(List<SubsecriberManagerListFragment> fragments) {
            this.fragments = fragments;
        }
    }

}
