/*
 * Binds the title bar, search, filter, sliding-menu, tab and pager views of the course evaluation
 * list into EvaluateCourseFragmentVu, and nulls them on unbind. Each view is found by ID in
 * source, cast to the field's type and assigned. Any missing ID or wrong type stops binding at
 * that view.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;

/**
 * Field and ID names differ here, for example ctbBtnBack for ctb_btn_back. The quoted description
 * names the field, so errors point to the Java side.
 */
public class EvaluateCourseFragmentVu$$ViewBinder<T extends EvaluateCourseFragmentVu>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
        target.ctbBtnBack = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
        view = (View) finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
        target.ctbTitleLabel = (TextView) finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
        view = (View) finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
        target.tvEditSearch = (TextView) finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");
        view = (View) finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
        target.searchEdit = (LinearLayout) finder.castView(view, R.id.search_edit, "field 'searchEdit'");
        view = (View) finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = (TextView) finder.castView(view, R.id.saixuan, "field 'saixuan'");
        view = (View) finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingmenuview'");
        target.slidingmenuview = (SlidingMenuView) finder.castView(view, R.id.slidingmenuview, "field 'slidingmenuview'");
        view = (View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
        // vs_remind is bound as a ViewStub, so binding must happen before the stub is inflated.
        // Once inflated, the stub is replaced in the hierarchy and this ID lookup would no longer
        // find it.
        view = (View) finder.findRequiredView(source, R.id.vs_remind, "field 'vsRemind'");
        target.vsRemind = (ViewStub) finder.castView(view, R.id.vs_remind, "field 'vsRemind'");
    }

    /**
     * Clears only the nine bound fields. The fields the target fills by hand after inflating the
     * stub are left as they are.
     */
    @Override
    public void unbind(T target) {
        target.ctbBtnBack = null;
        target.ctbTitleLabel = null;
        target.tvEditSearch = null;
        target.searchEdit = null;
        target.saixuan = null;
        target.slidingmenuview = null;
        target.tabs = null;
        target.viewpager = null;
        target.vsRemind = null;
    }
}
