package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.layouts.widgets.ProgressActivity;

import java.util.Collections;
import java.util.List;

/**
 * A {@link ProgressActivity} for search pages, with one more state: the search tips shown before
 * anything is typed ("搜索指定内容" and the kinds of things that can be searched). Which kinds are
 * listed is set by {@link #setSearchTheme(int)}.
 */
public class ProgressSearchTipsActivity extends ProgressActivity {

    /** Theme bits: which tips the search tips page lists. */
    public static final int THEME_CONTACTS = 0x001;
    public static final int THEME_GROUPS = 0x002;
    public static final int THEME_CHAT_RECORDS = 0x004;
    /** Shows the "搜索指定内容" heading above the tips. */
    public static final int THEME_HEADER = 0x200;

    private static final int STATE_SEARCH = 6;

    private int searchTheme = THEME_HEADER | THEME_CONTACTS;
    private LinearLayout searchView;

    public ProgressSearchTipsActivity(Context context) {
        super(context);
    }

    public ProgressSearchTipsActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchTheme(int theme) {
        this.searchTheme = theme;
        if (searchView != null) {
            fillSearchView();
        }
    }

    public void showEmpty(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent,
            List<Integer> skipIds) {
        showEmpty(emptyImageDrawable, emptyTextTitle, emptyTextContent, null, skipIds);
    }

    public void showError(Drawable errorImageDrawable, String errorTextTitle, String errorTextContent,
            String errorButtonText, View.OnClickListener onClickListener) {
        showMessage(errorImageDrawable, errorTextTitle, errorTextContent, errorButtonText, onClickListener,
                Collections.<Integer>emptyList());
        state = STATE_ERROR;
    }

    /** Shows the tips page; content children whose ids are in skipIds stay visible. */
    public void showSearchTips(List<Integer> skipIds) {
        hideStatePages();
        hideContent(skipIds == null ? Collections.<Integer>emptyList() : skipIds);
        if (searchView == null) {
            searchView = newColumn();
            searchView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            searchView.setPadding(0, dp(40), 0, 0);
            fillSearchView();
            addStateView(searchView, matchParent());
        }
        searchView.setVisibility(VISIBLE);
        searchView.bringToFront();
        state = STATE_SEARCH;
    }

    public boolean isSearch() {
        return state == STATE_SEARCH;
    }

    @Override
    protected void hideStatePages() {
        super.hideStatePages();
        if (searchView != null) searchView.setVisibility(GONE);
    }

    private void fillSearchView() {
        searchView.removeAllViews();
        if ((searchTheme & THEME_HEADER) != 0) {
            searchView.addView(newText(14, Color.parseColor("#999999")), wrap(0));
            ((TextView) searchView.getChildAt(0)).setText("搜索指定内容");
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        addTip(row, THEME_CONTACTS, "联系人");
        addTip(row, THEME_GROUPS, "群组");
        addTip(row, THEME_CHAT_RECORDS, "聊天记录");
        searchView.addView(row, wrap(dp(20)));
    }

    private void addTip(LinearLayout row, int bit, String text) {
        if ((searchTheme & bit) == 0) return;
        TextView tv = newText(15, Color.parseColor("#3F9BF0"));
        tv.setText(text);
        tv.setPadding(dp(16), 0, dp(16), 0);
        row.addView(tv);
    }
}
