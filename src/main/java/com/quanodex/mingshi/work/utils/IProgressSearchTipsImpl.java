/*
 * Wraps a ProgressSearchTipsActivity and switches it between loading, content, empty, error and
 * search-tip states. Each call is forwarded only when the activity is not already in that state,
 * so repeated calls do not redraw the same view.
 */
package com.quanodex.mingshi.work.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.quanodex.mingshi.work.widget.ProgressSearchTipsActivity;

import java.util.ArrayList;
import java.util.List;

public class IProgressSearchTipsImpl {

    /**
     * Every method dereferences this field, so the activity passed in must be non-null and is held
     * for the wrapper's whole life.
     */
    private ProgressSearchTipsActivity mProgressActivity;

    /**
     * 通用的可以展示 正在加载、空、错误 etc 的页面
     */
    public IProgressSearchTipsImpl(ProgressSearchTipsActivity progressActivity) {
        mProgressActivity = progressActivity;
    }

    /**
     * 展示loading的页面
     */
    public void showLoading() {
        // Checking the current state first makes a repeated showLoading call a no-op.
        if (!mProgressActivity.isLoading()) {
            mProgressActivity.showLoading();
        }
    }

    /**
     * 展示content的页面
     */
    public void showContent() {
        if (!mProgressActivity.isContent()) {
            mProgressActivity.showContent();
        }
    }

    /**
     * 展示空的页面
     */
    public void showEmpty(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent, List<Integer> skipIds) {
        // A null skip list becomes an empty one before it reaches the activity; showSearchTips
        // passes its list through unchanged.
        if (null == skipIds) {
            skipIds = new ArrayList<>();
        }

        if (!mProgressActivity.isEmpty()) {
            mProgressActivity.showEmpty(emptyImageDrawable, emptyTextTitle, emptyTextContent, skipIds);
        }
    }

    /**
     * 展示错误的页面
     */
    public void showError(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent, String errorButtonText, View.OnClickListener onClickListener) {
        if (!mProgressActivity.isError()) {
            mProgressActivity.showError(emptyImageDrawable, emptyTextTitle, emptyTextContent, errorButtonText, onClickListener);
        }
    }

    /**
     * 展示搜索提示页面
     */
    public void showSearchTips(List<Integer> skipIds) {
        if (!mProgressActivity.isSearch()) {
            mProgressActivity.showSearchTips(skipIds);
        }
    }

    /**
     * Exposes the wrapped activity for calls this class does not forward.
     */
    public ProgressSearchTipsActivity getMyProgressActivity() {
        return mProgressActivity;
    }

}
