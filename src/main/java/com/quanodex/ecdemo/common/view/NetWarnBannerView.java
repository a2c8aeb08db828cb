package com.quanodex.ecdemo.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The banner above the conversation list that tells the user the chat service is not connected: a
 * warning text with a spinner while reconnecting, or a warning icon when the connection failed (a
 * tap then retries, through the click listener the screen sets). Hidden until a warning is set.
 */
public class NetWarnBannerView extends LinearLayout {

    private final ImageView mWarnIcon;
    private final ProgressBar mProgressBar;
    private final TextView mWarnText;

    public NetWarnBannerView(Context context) {
        this(context, null);
    }

    public NetWarnBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad, dp(8), pad, dp(8));
        setBackgroundColor(Color.parseColor("#FFF6D6"));
        setClickable(true);

        mWarnIcon = new ImageView(context);
        mWarnIcon.setImageResource(android.R.drawable.ic_dialog_alert);
        addView(mWarnIcon, new LayoutParams(dp(20), dp(20)));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, new LayoutParams(dp(20), dp(20)));

        mWarnText = new TextView(context);
        mWarnText.setTextColor(Color.parseColor("#8A6D3B"));
        mWarnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = dp(8);
        addView(mWarnText, lp);

        reconnect(false);
        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows the banner with this warning. */
    public void setNetWarnText(CharSequence text) {
        mWarnText.setText(text);
        setVisibility(VISIBLE);
    }

    /** true while reconnecting (spinner, no retry on tap), false once the connection failed (warning icon). */
    public void reconnect(boolean reconnecting) {
        mProgressBar.setVisibility(reconnecting ? VISIBLE : GONE);
        mWarnIcon.setVisibility(reconnecting ? GONE : VISIBLE);
        setEnabled(!reconnecting);
    }

    public void hideWarnBannerView() {
        setVisibility(GONE);
    }
}
