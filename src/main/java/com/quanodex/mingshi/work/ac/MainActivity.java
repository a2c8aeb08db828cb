/*
 * Sets up the main screen once its view (vu) is bound: it logs the user into chat, starts push,
 * builds three tab fragments, serves them to a FragmentPagerAdapter and links the tab bar to the
 * pager. The tabs array filled in onBindVu is read again by onActivityResult to route results to a
 * tab, so binding has to happen before any result arrives. The titles array runs parallel to the
 * tabs, giving each page its label.
 */
package com.quanodex.mingshi.work.ac;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.fragment.CommunicationFragment;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.WorkSpaceFragment;
import com.quanodex.mingshi.work.frg.usercenter.UserCenterFragment;
import com.quanodex.mingshi.work.inter.IViewPagerIndexCallback;
import com.quanodex.mingshi.work.mvp.BasePresenterFragmentActivity;
import com.quanodex.mingshi.work.push.BaiduPushManager;
import com.quanodex.mingshi.work.vu.MainActivityVu;

/**
 * The main screen: its tabs in a ViewPager under the tab bar of {@link MainActivityVu}.
 */
public class MainActivity extends BasePresenterFragmentActivity<MainActivityVu> {

    /** Handed to the communication tab. */
    public interface ICommunicationListener {
    }

    /**
     * Holds the three tab instances, indexed by pager position; the adapter hands back these same
     * objects rather than making new ones.
     */
    private Fragment[] tabs;

    @Override
    protected Class<MainActivityVu> getVuClass() {
        return MainActivityVu.class;
    }

    @Override
    protected void onBindVu() {
        // The logged-in user's chat and push channels.
        IMHelper.getInstance().LoginIm(this);
        BaiduPushManager.getIns().initbaidupush();
        // In the order of the tabs' own inViewPagerIndex().
        tabs = new Fragment[]{new WorkSpaceFragment(), new UserCenterFragment(), new CommunicationFragment()};
        // titles[i] labels tabs[i]; getPageTitle indexes titles with a pager position, so both
        // arrays must keep the same length and order.
        final int[] titles = {R.string.tab_workspace, R.string.tab_user_center, R.string.tab_communication};
        // Keeps every tab alive off screen; with ViewPager's default limit of 1, the first tab
        // would be torn down while the third shows.
        vu.getViewPager().setOffscreenPageLimit(tabs.length);
        vu.getViewPager().setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built above; FragmentPagerAdapter calls this only when it
                // has no fragment at that position yet.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // Runs after the adapter is set, so the tab bar takes its tabs and labels from
        // getPageTitle.
        vu.getTabLayout().setupWithViewPager(vu.getViewPager());
    }

    /** A result of an activity that a tab started goes to that tab, the one showing. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment tab : tabs) {
            // A tab receives the result only if it implements both interfaces and its own index
            // equals the current page. For example, with item 1 showing, only a tab that returns 1
            // gets it, so a result that comes back after the user switched tabs reaches no one.
            if (tab instanceof IFragmentOnActivityResult && tab instanceof IViewPagerIndexCallback
                    && ((IViewPagerIndexCallback) tab).inViewPagerIndex() == vu.getViewPager().getCurrentItem()) {
                ((IFragmentOnActivityResult) tab).onFragmentActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
