/*
 * Builds the row in code as a title TextView and a weighted CheckedTextView, then, when inflated
 * from a layout, fills them from attributes of the platform namespace read straight from the
 * AttributeSet. The Checkable methods and the row's click both go to the CheckedTextView, so the
 * check state and the reaction to a tap live only in that one child.
 */
package com.quanodex.ecdemo.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a settings list: a title on the left and, on the right, a text and optionally a check
 * box (one CheckedTextView). From a layout it reads android:title (or android:text) for the title,
 * android:summary for the right-hand text, and android:checkable / android:checked for the check box.
 * A tap anywhere on the row goes to the right-hand view's click listener unless the row has its own.
 */
public class SettingItem extends LinearLayout implements Checkable {

    /**
     * Attributes are looked up by this namespace and name directly, so no styleable array or
     * custom attribute declaration is needed.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView mTitleView;
    private final CheckedTextView mCheckedTextView;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(48));
        // A background given in the layout has already been applied by the superclass constructor
        // and is kept; white is only the default.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setSingleLine(true);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCheckedTextView = new CheckedTextView(context);
        mCheckedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCheckedTextView.setTextColor(Color.parseColor("#999999"));
        mCheckedTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mCheckedTextView.setSingleLine(true);
        mCheckedTextView.setMinHeight(dp(48));
        // Width 0 with weight 1 gives the right-hand view all the width the title leaves, so its
        // END gravity puts the text at the row's right edge.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        lp.leftMargin = dp(8);
        addView(mCheckedTextView, lp);

        // A row built in code has no attributes: both texts stay empty and no check mark is shown
        // until the setters are called.
        if (attrs != null) {
            CharSequence title = readText(context, attrs, "title");
            if (title == null) {
                title = readText(context, attrs, "text");
            }
            mTitleView.setText(title);
            mCheckedTextView.setText(readText(context, attrs, "summary"));
            setCheckable(attrs.getAttributeBooleanValue(ANDROID_NS, "checkable", false));
            // The checked state is applied even when the row is not checkable; it is kept but no
            // check mark shows it.
            mCheckedTextView.setChecked(attrs.getAttributeBooleanValue(ANDROID_NS, "checked", false));
        }

        // Calling setOnClickListener on the row later replaces this listener, and taps then stop
        // reaching the right-hand view.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener on the right-hand view, a tap on the row does nothing.
                if (mCheckedTextView.hasOnClickListeners()) {
                    mCheckedTextView.performClick();
                }
            }
        });
    }

    private static CharSequence readText(Context context, AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        if (resId != 0) {
            return context.getText(resId);
        }
        return attrs.getAttributeValue(ANDROID_NS, name);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void setCheckable(boolean checkable) {
        if (checkable) {
            TypedValue value = new TypedValue();
            // The theme's multiple-choice indicator is used when it resolves to a resource; the
            // platform check box drawable covers themes where it doesn't.
            if (getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, value, true)
                    && value.resourceId != 0) {
                mCheckedTextView.setCheckMarkDrawable(value.resourceId);
            } else {
                mCheckedTextView.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
            }
        } else {
            // Removing the drawable leaves only the text.
            mCheckedTextView.setCheckMarkDrawable(null);
        }
    }

    public void setTitleText(CharSequence text) {
        mTitleView.setText(text);
    }

    /** Sets the right-hand text. */
    public void setCheckText(CharSequence text) {
        mCheckedTextView.setText(text);
    }

    /** The right-hand view, with the text and the check box. */
    public CheckedTextView getCheckedTextView() {
        return mCheckedTextView;
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckedTextView.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckedTextView.isChecked();
    }

    @Override
    public void toggle() {
        mCheckedTextView.toggle();
    }
}
