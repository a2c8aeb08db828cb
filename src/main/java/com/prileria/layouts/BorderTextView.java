package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws border lines: {@link #setBorders(int)} takes a mask of LEFT (1), RIGHT (2), TOP (4)
 * and BOTTOM (8); a bottom line by default. Widths are in pixels.
 */
public class BorderTextView extends TextView {

    private final BorderDrawer border = new BorderDrawer(this, BorderDrawer.BOTTOM);

    public BorderTextView(Context context) {
        super(context);
        init();
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        border.draw(canvas);
    }
}
