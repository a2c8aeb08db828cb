/*
 * Connects SubSecriberManagerFragmentVu's six annotated fields to views in a layout. bind looks up
 * each id with findRequiredView, which fails when the view is absent, and castView converts it to
 * the field's type. unbind clears the same six fields so the target keeps no view references
 * afterwards.
 */
package com.quanodex.mingshi.work.vu.subsecribermanager;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;

public class SubSecriberManagerFragmentVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.subsecribermanager.SubSecriberManagerFragmentVu> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The third argument names the field; it appears in the error raised when the id is
        // missing or the cast fails.
        view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
        target.slidingMenuView = finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");

        view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");

        view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
        target.tvEditSearch = finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");

        view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
        target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");

        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");

        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");

    }

    @Override
    public void unbind(final T target) {
        // Only the bound fields are cleared; the target's other fields keep their values.
        target.slidingMenuView = null;
        target.saixuan = null;
        target.tvEditSearch = null;
        target.searchEdit = null;
        target.tabs = null;
        target.viewpager = null;
    }
}
