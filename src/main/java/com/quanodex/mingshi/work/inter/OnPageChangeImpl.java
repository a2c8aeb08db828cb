package com.quanodex.mingshi.work.inter;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager page listener whose methods do nothing; override the ones needed.
 */
public class OnPageChangeImpl implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
