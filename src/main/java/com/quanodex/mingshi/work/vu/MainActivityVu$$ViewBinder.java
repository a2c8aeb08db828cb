/*
 * Binds MainActivityVu's tab container and ViewPager by id, fails at bind time if the layout lacks
 * either one, and clears both fields on unbind.
 */
package com.quanodex.mingshi.work.vu;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.TabLayoutContainer;
import com.quanodex.mingshi.work.R;

public class MainActivityVu$$ViewBinder<T extends MainActivityVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tb_container'");
        target.tb_container = finder.castView(view, R.id.tabLayout, "field 'tb_container'");
        view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields drops the view references once the screen no longer needs them.
        target.tb_container = null;
        target.mViewPager = null;
    }
}
