package com.prileria.layouts.widgets;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The main screen's tab bar: one tab per page of the ViewPager it is set up with, titled by the
 * pager's adapter.
 */
public class TabLayoutContainer extends TabLayout {

    public TabLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
