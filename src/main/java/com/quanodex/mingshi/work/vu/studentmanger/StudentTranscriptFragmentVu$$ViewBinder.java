/*
 * Binds StudentTranscriptFragmentVu's annotated view fields to views found under a source and
 * clears them on unbind. Each field is resolved by id with findRequiredView and cast to its
 * declared type, so a missing id fails during bind instead of leaving a null field.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;

public class StudentTranscriptFragmentVu$$ViewBinder<T extends StudentTranscriptFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = (TextView) finder.castView(view, R.id.saixuan, "field 'saixuan'");
        view = (View)finder.findRequiredView(source, R.id.tv_edit_search, "field 'tv_edit_search'");
        target.tv_edit_search = (TextView) finder.castView(view, R.id.tv_edit_search, "field 'tv_edit_search'");

        // The search_edit view is bound as a LinearLayout, and 'search' is the field name used in
        // error messages.
        view = (View)finder.findRequiredView(source, R.id.search_edit, "field 'search'");
        target.search = (LinearLayout) finder.castView(view, R.id.search_edit, "field 'search'");
        view = (View)finder.findRequiredView(source, R.id.listview, "field 'ListView'");
        target.ListView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'ListView'");
        view = (View)finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = (LinearLayout) finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        view = (View)finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
        target.slidingMenuView = (SlidingMenuView) finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");
    }

    /**
     * Nulls all six bound fields so the target keeps no references to the views.
     */
    @Override
    public void unbind(T target) {
        target.saixuan = null;
        target.tv_edit_search = null;
        target.search = null;
        target.ListView = null;
        target.empty_tips_linearlayout = null;
        target.slidingMenuView = null;
    }
}
