/*
 * Binds the nine views that EvaluateStudyStudentListFragmentVu uses: the search container, a
 * pull-to-refresh list, an empty-tips container, a sliding menu, a text view, a horizontal
 * RecyclerView, a confirm text view, a week selector and the search hint label. Each is looked up
 * as required and cast to the field's declared type, so a missing id or a type mismatch fails bind
 * with the quoted field name. unbind nulls all nine fields.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.XBWeekSelectView;

public class EvaluateStudyStudentListFragmentVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyStudentListFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // search_edit is cast to whatever the target field declares, which is a LinearLayout here.
        // The search screen binds the same id to an EditText, so each layout must supply the
        // matching view type under that id.
        view = finder.findRequiredView(source, R.id.search_edit, "field 'search'");
        target.search = finder.castView(view, R.id.search_edit, "field 'search'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
        target.slidingMenuView = finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");
        view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
        target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
        view = finder.findRequiredView(source, R.id.btn_comfirme, "field 'btnComfirme'");
        target.btnComfirme = finder.castView(view, R.id.btn_comfirme, "field 'btnComfirme'");
        view = finder.findRequiredView(source, R.id.weekLayout, "field 'weekLayout'");
        target.weekLayout = finder.castView(view, R.id.weekLayout, "field 'weekLayout'");
        // tvEditSearch is package-private in the target, and it can be assigned here only because
        // both classes share this package.
        view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
        target.tvEditSearch = finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");
    }

    /**
     * Clears each field that bind set, with no other cleanup.
     */
    @Override public void unbind(T target) {
        target.search = null;
        target.mListView = null;
        target.empty_tips_linearlayout = null;
        target.slidingMenuView = null;
        target.saixuan = null;
        target.recyclerview = null;
        target.btnComfirme = null;
        target.weekLayout = null;
        target.tvEditSearch = null;
    }
}
