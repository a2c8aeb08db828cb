package com.quanodex.mingshi.work.ac;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.WorkSpaceFragment;
import com.quanodex.mingshi.work.mvp.BasePresenterFragmentActivity;
import com.quanodex.mingshi.work.vu.MainActivityVu;

/**
 * The main screen: its tabs in a ViewPager under the tab bar of {@link MainActivityVu}.
 */
public class MainActivity extends BasePresenterFragmentActivity<MainActivityVu> {

    /** Handed to the communication tab. */
    public interface ICommunicationListener {
    }

    private Fragment[] tabs;

    @Override
    protected Class<MainActivityVu> getVuClass() {
        return MainActivityVu.class;
    }

    @Override
    protected void onBindVu() {
        tabs = new Fragment[]{new WorkSpaceFragment()};
        CharSequence[] titles = {getString(R.string.tab_workspace)};
        vu.getViewPager().setOffscreenPageLimit(tabs.length);
        vu.getViewPager().setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        vu.getTabLayout().setupWithViewPager(vu.getViewPager(), titles, null);
    }
}
