package com.prileria.layouts.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A container that shows its own children (the content) or, in their place, a loading, empty or
 * error page. Every child from the layout, including those inflated later from a ViewStub, is
 * content; the state pages are built here in code.
 * <ul>
 * <li>loading: full page progress, the content is hidden;</li>
 * <li>loading2: a small progress box over the content, which stays visible;</li>
 * <li>submit: a dimmed mask over the content that takes all touches while a form is sent;</li>
 * <li>empty / error: picture, title and text; a tap on the page calls the given listener. With
 * empty, content children whose ids are in skipIds stay visible.</li>
 * </ul>
 */
public class ProgressActivity extends RelativeLayout {

    protected static final int STATE_CONTENT = 0;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_LOADING2 = 2;
    protected static final int STATE_SUBMIT = 3;
    protected static final int STATE_EMPTY = 4;
    protected static final int STATE_ERROR = 5;

    private final List<View> contentViews = new ArrayList<View>();
    /** Visibility the content children had before a state page hid them. */
    private final Map<View, Integer> savedVisibility = new HashMap<View, Integer>();
    private boolean addingStateView;
    protected int state = STATE_CONTENT;

    private LinearLayout loadingView;
    private TextView loadingText;
    private LinearLayout loading2View;
    private TextView loading2Text;
    private LinearLayout submitView;
    private TextView submitText;
    private LinearLayout messageView;
    private ImageView messageImage;
    private TextView messageTitle;
    private TextView messageContent;
    private TextView messageButton;

    public ProgressActivity(Context context) {
        super(context);
    }

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!addingStateView && !contentViews.contains(child)) {
            contentViews.add(child);
            // A child added while a state page shows (e.g. a ViewStub inflating) joins the hidden
            // content.
            if (state == STATE_LOADING || state == STATE_EMPTY || state == STATE_ERROR) {
                savedVisibility.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    public void removeView(View view) {
        contentViews.remove(view);
        savedVisibility.remove(view);
        super.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        // ViewStub.inflate() takes itself out through this call.
        contentViews.remove(view);
        savedVisibility.remove(view);
        super.removeViewInLayout(view);
    }

    // ---------------------------------------------------------------- states

    public void showContent() {
        hideStatePages();
        restoreContent(null);
        state = STATE_CONTENT;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String loadingTxt) {
        hideStatePages();
        hideContent(Collections.<Integer>emptyList());
        ensureLoadingView();
        setTextOrHide(loadingText, loadingTxt);
        loadingView.setVisibility(VISIBLE);
        loadingView.bringToFront();
        state = STATE_LOADING;
    }

    /** Progress over the content: the content stays visible. */
    public void showLoading2(String loadingTxt) {
        hideStatePages();
        restoreContent(null);
        ensureLoading2View();
        setTextOrHide(loading2Text, loadingTxt);
        loading2View.setVisibility(VISIBLE);
        loading2View.bringToFront();
        state = STATE_LOADING2;
    }

    /** A mask over the visible content that blocks touches while something is submitted. */
    public void showSubmit(String submitTxt) {
        hideStatePages();
        restoreContent(null);
        ensureSubmitView();
        setTextOrHide(submitText, submitTxt);
        submitView.setVisibility(VISIBLE);
        submitView.bringToFront();
        state = STATE_SUBMIT;
    }

    public void showEmpty(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent,
            View.OnClickListener onClickListener, List<Integer> skipIds) {
        showMessage(emptyImageDrawable, emptyTextTitle, emptyTextContent, onClickListener,
                skipIds == null ? Collections.<Integer>emptyList() : skipIds);
        state = STATE_EMPTY;
    }

    public void showError(Drawable errorImageDrawable, String errorTextTitle, String errorTextContent,
            View.OnClickListener onClickListener) {
        showMessage(errorImageDrawable, errorTextTitle, errorTextContent, onClickListener,
                Collections.<Integer>emptyList());
        state = STATE_ERROR;
    }

    public boolean isContent() {
        return state == STATE_CONTENT;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isLoading2() {
        return state == STATE_LOADING2;
    }

    public boolean isSubmit() {
        return state == STATE_SUBMIT;
    }

    public boolean isEmpty() {
        return state == STATE_EMPTY;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    // ---------------------------------------------------------------- helpers for subclasses

    /**
     * Shows the picture/title/text page with the content hidden except the children whose ids
     * are in skipIds. A null listener leaves the page without a click action.
     */
    protected void showMessage(Drawable image, String title, String content,
            View.OnClickListener onClickListener, List<Integer> skipIds) {
        showMessage(image, title, content, null, onClickListener, skipIds);
    }

    /**
     * Like {@link #showMessage(Drawable, String, String, View.OnClickListener, List)}; with a
     * buttonText the listener goes on a button under the text instead of on the whole page.
     */
    protected void showMessage(Drawable image, String title, String content, String buttonText,
            View.OnClickListener onClickListener, List<Integer> skipIds) {
        hideStatePages();
        hideContent(skipIds);
        ensureMessageView();
        messageImage.setImageDrawable(image);
        messageImage.setVisibility(image == null ? GONE : VISIBLE);
        setTextOrHide(messageTitle, title);
        setTextOrHide(messageContent, content);
        setTextOrHide(messageButton, buttonText);
        boolean onButton = !TextUtils.isEmpty(buttonText);
        messageButton.setOnClickListener(onButton ? onClickListener : null);
        messageView.setOnClickListener(onButton ? null : onClickListener);
        messageView.setClickable(!onButton && onClickListener != null);
        messageView.setVisibility(VISIBLE);
        messageView.bringToFront();
    }

    /** Hides every content child except those whose ids are in skipIds. */
    protected void hideContent(List<Integer> skipIds) {
        for (View child : contentViews) {
            if (!savedVisibility.containsKey(child)) {
                savedVisibility.put(child, child.getVisibility());
            }
            if (skipIds != null && child.getId() != NO_ID && skipIds.contains(child.getId())) {
                child.setVisibility(savedVisibility.get(child));
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /** Gives the content children back the visibility they had before they were hidden. */
    protected void restoreContent(List<Integer> ignored) {
        for (View child : contentViews) {
            Integer v = savedVisibility.get(child);
            if (v != null) {
                child.setVisibility(v);
            }
        }
        savedVisibility.clear();
    }

    protected void hideStatePages() {
        if (loadingView != null) loadingView.setVisibility(GONE);
        if (loading2View != null) loading2View.setVisibility(GONE);
        if (submitView != null) submitView.setVisibility(GONE);
        if (messageView != null) messageView.setVisibility(GONE);
    }

    /** Adds a page of this container that is not content. */
    protected void addStateView(View view, RelativeLayout.LayoutParams params) {
        addingStateView = true;
        try {
            addView(view, params);
        } finally {
            addingStateView = false;
        }
    }

    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    protected TextView newText(float sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    protected static void setTextOrHide(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    protected LinearLayout newColumn() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        return column;
    }

    protected static LinearLayout.LayoutParams wrap(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }

    protected static RelativeLayout.LayoutParams matchParent() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void ensureLoadingView() {
        if (loadingView != null) return;
        loadingView = newColumn();
        loadingView.setClickable(true);
        loadingView.addView(new ProgressBar(getContext()), wrap(0));
        loadingText = newText(14, Color.parseColor("#888888"));
        loadingView.addView(loadingText, wrap(dp(10)));
        addStateView(loadingView, matchParent());
    }

    private void ensureLoading2View() {
        if (loading2View != null) return;
        loading2View = newColumn();
        loading2View.setPadding(dp(20), dp(16), dp(20), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xB0000000);
        bg.setCornerRadius(dp(8));
        loading2View.setBackgroundDrawable(bg);
        loading2View.addView(new ProgressBar(getContext()), wrap(0));
        loading2Text = newText(13, Color.WHITE);
        loading2View.addView(loading2Text, wrap(dp(8)));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addStateView(loading2View, lp);
    }

    private void ensureSubmitView() {
        if (submitView != null) return;
        submitView = newColumn();
        submitView.setBackgroundColor(0x66000000);
        // Takes every touch so the form cannot be changed while it is sent.
        submitView.setClickable(true);
        submitView.addView(new ProgressBar(getContext()), wrap(0));
        submitText = newText(14, Color.WHITE);
        submitView.addView(submitText, wrap(dp(10)));
        addStateView(submitView, matchParent());
    }

    private void ensureMessageView() {
        if (messageView != null) return;
        messageView = newColumn();
        messageView.setPadding(dp(24), 0, dp(24), 0);
        messageImage = new ImageView(getContext());
        messageView.addView(messageImage, wrap(0));
        messageTitle = newText(16, Color.parseColor("#666666"));
        messageView.addView(messageTitle, wrap(dp(14)));
        messageContent = newText(14, Color.parseColor("#999999"));
        messageView.addView(messageContent, wrap(dp(8)));
        messageButton = newText(15, Color.WHITE);
        messageButton.setPadding(dp(24), dp(8), dp(24), dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#3F9BF0"));
        bg.setCornerRadius(dp(4));
        messageButton.setBackgroundDrawable(bg);
        messageView.addView(messageButton, wrap(dp(16)));
        addStateView(messageView, matchParent());
    }
}
