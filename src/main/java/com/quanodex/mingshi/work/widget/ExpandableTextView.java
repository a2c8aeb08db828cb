/*
 * Shows a text limited to a number of lines, with a tap-to-toggle link when the text has more
 * lines than that. findViews lazily picks or creates the text view and creates the toggle, and
 * each entry point calls it first. onMeasure measures the text unlimited, and only if it has more
 * lines than maxCollapsedLines does it limit the text (when collapsed) and show the toggle before
 * measuring again. Taps on the text or the toggle flip collapsed and request a layout, which
 * applies the new state.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

/**
 * A text that shows at most {@link #DEFAULT_MAX_COLLAPSED_LINES} lines, with a "展开"/"收起"
 * toggle under it when it is longer. The text view is the child with id R.id.expandable_text
 * (else the first TextView child, else one made here); the toggle is added here.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public static final int DEFAULT_MAX_COLLAPSED_LINES = 3;

    private TextView textView;
    private TextView toggleView;
    private int maxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        // Vertical, so the toggle sits under the text.
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Run after inflation so XML children are present when a TextView is searched for; with
        // none found, one is created and added.
        findViews();
    }

    public void setMaxCollapsedLines(int lines) {
        this.maxCollapsedLines = lines;
        // Only requestLayout: the new limit takes effect in the next onMeasure.
        requestLayout();
    }

    /** Sets the text, shown collapsed. */
    public void setText(CharSequence text) {
        findViews();
        // New text starts collapsed even if the previous text was expanded.
        collapsed = true;
        textView.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        findViews();
        return textView.getText();
    }

    @Override
    public void onClick(View v) {
        // The flip shows only while the toggle is visible; for a short text onMeasure ignores
        // collapsed.
        collapsed = !collapsed;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findViews();
        // Measured in full first, to know whether the text needs the toggle at all.
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line count comes from the measure just done: with the limit 3, a 3-line text returns
        // here with no toggle, while a 4-line text goes on.
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        // Expanded text keeps the unlimited line count set above.
        if (collapsed) {
            textView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setText(collapsed ? "展开" : "收起");
        toggleView.setVisibility(VISIBLE);
        // Measured again because the line limit and the toggle's visibility have changed the
        // children's sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void findViews() {
        if (textView == null) {
            // The lookup by id searches at any depth; the fallback scans only direct children.
            View v = findViewById(R.id.expandable_text);
            if (!(v instanceof TextView)) {
                v = null;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) instanceof TextView) {
                        v = getChildAt(i);
                        break;
                    }
                }
            }
            if (v == null) {
                v = new TextView(getContext());
                addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            textView = (TextView) v;
            // Tapping the text itself also toggles, not only the toggle view.
            textView.setOnClickListener(this);
        }
        if (toggleView == null) {
            toggleView = new TextView(getContext());
            toggleView.setTextColor(Color.parseColor("#3F9BF0"));
            toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            toggleView.setPadding(pad, 0, pad, pad);
            toggleView.setGravity(Gravity.END);
            toggleView.setVisibility(GONE);
            toggleView.setOnClickListener(this);
            // Added last, so it comes below every existing child.
            addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
