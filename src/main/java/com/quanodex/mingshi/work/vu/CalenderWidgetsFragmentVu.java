/*
 * Inflates a layout holding a ViewPager without attaching it to the container, and gives callers
 * both the root view and the pager so they can fill the pager.
 */
package com.quanodex.mingshi.work.vu;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.Vu;

public class CalenderWidgetsFragmentVu implements Vu {
    private View view;
    private ViewPager mViewPager;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.o_viewpager, container, false);
        // Null until init has run.
        mViewPager = ((ViewPager) view.findViewById(R.id.pager));
    }


    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public View getView() {
        return view;
    }
}
