package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that draws border lines: {@link #setBorders(int)} takes a mask of LEFT (1), RIGHT (2), TOP (4)
 * and BOTTOM (8); a bottom line by default. Widths and paddings are in pixels.
 */
public class BorderLinearLayout extends LinearLayout {

    private final BorderDrawer border = new BorderDrawer(this, BorderDrawer.BOTTOM);

    public BorderLinearLayout(Context context) {
        super(context);
        init();
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
    }

    public void setBorders(int borders) {
        border.setBorders(borders);
    }

    public void setBorderWidth(int width) {
        border.setBorderWidth(width);
    }

    public void setBorderColor(int color) {
        border.setBorderColor(color);
    }

    /** Leaves this many pixels free at the left end of the top line. */
    public void setBorderTopPaddingLeft(int px) {
        border.setTopPaddingLeft(px);
    }

    /** Leaves this many pixels free at the right end of the top line. */
    public void setBorderTopPaddingRight(int px) {
        border.setTopPaddingRight(px);
    }

    /** Leaves this many pixels free at the left end of the bottom line. */
    public void setBorderBottomPaddingLeft(int px) {
        border.setBottomPaddingLeft(px);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        border.draw(canvas);
    }
}
