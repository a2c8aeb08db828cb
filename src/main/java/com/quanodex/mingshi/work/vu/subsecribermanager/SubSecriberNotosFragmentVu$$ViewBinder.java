/*
 * Connects seven widget fields of SubSecriberNotosFragmentVu to views in an inflated layout by
 * resource id, and disconnects them again. bind looks up each id on the source through the Finder
 * and casts it to the field's type. The string passed with each lookup names the field, so a
 * missing or mismatched view is reported against that field. unbind nulls the same seven fields so
 * the target stops holding the views. bind can only succeed once the layout that contains these
 * ids exists.
 */
package com.quanodex.mingshi.work.vu.subsecribermanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.VoiceEditBottomLayout;

public class SubSecriberNotosFragmentVu$$ViewBinder<T extends SubSecriberNotosFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local holds each found view just long enough to cast it into its field. Each id
        // is looked up on its own, so the order of the pairs below does not matter.
        View view;
        view = (View) finder.findRequiredView(source, R.id.empty_tips_textview, "field 'empty_tips_textview'");
        target.empty_tips_textview = (TextView) finder.castView(view, R.id.empty_tips_textview, "field 'empty_tips_textview'");
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
        view = (View) finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = (LinearLayout) finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        view = (View) finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
        target.rlContainer = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'rlContainer'");
        view = (View) finder.findRequiredView(source, R.id.voice_layout, "field 'voiceEditBottomLayout'");
        target.voiceEditBottomLayout = (VoiceEditBottomLayout) finder.castView(view, R.id.voice_layout, "field 'voiceEditBottomLayout'");
        view = (View) finder.findRequiredView(source, R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
        target.current_follow_type_icon = (TextView) finder.castView(view, R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
        view = (View) finder.findRequiredView(source, R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
        target.next_follow_type_icon = (TextView) finder.castView(view, R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets, so a field added to one method must also be
        // added to the other.
        target.empty_tips_textview = null;
        target.listview = null;
        target.empty_tips_linearlayout = null;
        target.rlContainer = null;
        target.voiceEditBottomLayout = null;
        target.current_follow_type_icon = null;
        target.next_follow_type_icon = null;
    }
}
