/*
 * Wraps a ProgressActivity and switches it between loading, second loading, content, submit, empty
 * and error states. Each show method first asks whether that state is already showing and skips
 * the call if it is, so repeated calls do nothing. The no-argument overloads fill in default
 * drawables and strings from resources through the view's Context.
 */
package com.quanodex.mingshi.work.inter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is a simple wrapper of {@link ProgressActivity}
 */
public class IProgressListener {

    /**
     * Every method dereferences this field, so a null value given to the constructor fails on the
     * first call.
     */
    private ProgressActivity mProgressActivity;

    public IProgressListener(ProgressActivity progressActivity) {
        this.mProgressActivity = progressActivity;
    }

    public ProgressActivity getProgressActivity() {
        return mProgressActivity;
    }

    public void showLoading() {
        // The default text is read from R.string.progress_loading on each call, not cached.
        showLoading(mProgressActivity.getContext().getString(R.string.progress_loading));
    }

    public void showLoading(String loadingTxt) {
        // While loading is showing, a new text is ignored. showLoading("A") followed by
        // showLoading("B") leaves "A" on screen.
        if (!mProgressActivity.isLoading()) {
            mProgressActivity.showLoading(loadingTxt);
        }
    }

    public void showLoading2() {
        showLoading2(mProgressActivity.getContext().getString(R.string.progress_loading));
    }

    public void showLoading2(String loadingTxt) {
        // Guarded by its own isLoading2 check, separate from isLoading.
        if (!mProgressActivity.isLoading2()) {
            mProgressActivity.showLoading2(loadingTxt);
        }
    }

    public void showContent() {
        // Skips the call when content is already shown.
        if (!mProgressActivity.isContent()) {
            mProgressActivity.showContent();
        }
    }

    public void showSubmit(String submitTxt) {
        // As with loading, a different submitTxt is ignored while submit is already showing.
        if (!mProgressActivity.isSubmit()) {
            mProgressActivity.showSubmit(submitTxt);
        }
    }

    public void showSubmit() {
        showSubmit(mProgressActivity.getContext().getString(R.string.progress_submit));
    }

    /**
     * ProgressActivity.showEmpty(Drawable, String, String, View.OnClickListener, 
     *  List<Integer>)
     * 
     * @see ProgressActivity#showEmpty(Drawable, String, String, 
     *      View.OnClickListener, List<Integer>)
     */
    public void showEmpty(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent,
            View.OnClickListener onClickListener, List<Integer> skipIds) {
        // A null skipIds is replaced with an empty list, so ProgressActivity never receives null.
        if (skipIds == null) {
            skipIds = new ArrayList<Integer>();
        }
        // If the empty state is already showing, the new drawable, texts and click listener are
        // all ignored.
        if (!mProgressActivity.isEmpty()) {
            mProgressActivity.showEmpty(emptyImageDrawable, emptyTextTitle, emptyTextContent,
                    onClickListener, skipIds);
        }
    }

    public void showEmpty(View.OnClickListener onClickListener) {
        Context context = mProgressActivity.getContext();
        // Default empty state: the global_loading_null drawable, the data_null title, the
        // load_retry content and an empty immutable list of skip ids.
        showEmpty(context.getResources().getDrawable(R.drawable.global_loading_null),
                context.getString(R.string.data_null), context.getString(R.string.load_retry),
                onClickListener, Collections.<Integer> emptyList());
    }

    /**
     * ProgressActivity.showError(Drawable, String, String, OnClickListener)
     * 
     * @see ProgressActivity#showError(Drawable, String, String, OnClickListener)
     */
    public void showError(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent,
            View.OnClickListener onClickListener) {
        // Same guard: while an error is showing, a new listener or new text does not replace the
        // old one.
        if (!mProgressActivity.isError()) {
            mProgressActivity.showError(emptyImageDrawable, emptyTextTitle, emptyTextContent,
                    onClickListener);
        }
    }

    public void showError(View.OnClickListener onClickListener) {
        Context context = mProgressActivity.getContext();
        // Default error state: the global_loading_retry drawable, the error_happened title and the
        // load_retry content.
        showError(context.getResources().getDrawable(R.drawable.global_loading_retry),
                context.getString(R.string.error_happened),
                context.getString(R.string.load_retry), onClickListener);
    }

}
