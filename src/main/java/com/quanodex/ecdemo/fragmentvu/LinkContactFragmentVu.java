/*
 * Builds a two-tab contact screen. onCreateContentView inflates the tab-bar layout into the
 * content stub and binds the tabs and viewpager fields. setUpView then wraps a caller-supplied
 * fragment list in the inner pager adapter and links the tab strip to the pager. setUpView needs
 * the content view created first, since it dereferences both bound fields.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.List;

public class LinkContactFragmentVu extends BannerOnePageVu {


    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.school_manager_navibar);
        contentStub.inflate();
        // Binding must follow inflate, because the ids only exist under view once the stub has
        // been replaced.
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    public void setUpView(List<Fragment> fragments, FragmentManager fragmentManager){
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(fragmentManager);
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
        // Assumes the list holds at least two fragments. The tabs are created from the adapter's
        // page count by setupWithViewPager, so naming them must come after that call.
        tabs.getTabAt(0).setText("同事");
        tabs.getTabAt(1).setText("客户");

    }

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
            // A null list counts as zero pages, so the adapter can be used before setFragments.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }
    }
}
