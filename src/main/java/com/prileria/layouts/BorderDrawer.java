package com.prileria.layouts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The border settings of one Border* view and the drawing of its lines. Borders are a bit mask of
 * {@link #LEFT}, {@link #RIGHT}, {@link #TOP} and {@link #BOTTOM}; the top and bottom lines can be
 * shortened at either end by a padding in pixels (e.g. a list row's bottom line that starts under
 * its text rather than at the screen edge).
 */
class BorderDrawer {

    static final int LEFT = 1;
    static final int RIGHT = 2;
    static final int TOP = 4;
    static final int BOTTOM = 8;

    static final int DEFAULT_COLOR = 0xFFE0E0E0;

    private final View view;
    private final Paint paint = new Paint();
    private int borders;
    private int borderWidth = 1;
    private int topPaddingLeft;
    private int topPaddingRight;
    private int bottomPaddingLeft;

    BorderDrawer(View view, int borders) {
        this.view = view;
        this.borders = borders;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DEFAULT_COLOR);
    }

    void setBorders(int borders) {
        this.borders = borders;
        view.invalidate();
    }

    void setBorderWidth(int width) {
        this.borderWidth = width;
        view.invalidate();
    }

    void setBorderColor(int color) {
        paint.setColor(color);
        view.invalidate();
    }

    void setTopPaddingLeft(int px) {
        topPaddingLeft = px;
        view.invalidate();
    }

    void setTopPaddingRight(int px) {
        topPaddingRight = px;
        view.invalidate();
    }

    void setBottomPaddingLeft(int px) {
        bottomPaddingLeft = px;
        view.invalidate();
    }

    /** Draws the lines inside the view's bounds; the canvas is the one passed to draw/onDraw. */
    void draw(Canvas canvas) {
        if (borders == 0 || borderWidth <= 0) {
            return;
        }
        int x = view.getScrollX();
        int y = view.getScrollY();
        int w = view.getWidth();
        int h = view.getHeight();
        if ((borders & TOP) != 0) {
            canvas.drawRect(x + topPaddingLeft, y, x + w - topPaddingRight, y + borderWidth, paint);
        }
        if ((borders & BOTTOM) != 0) {
            canvas.drawRect(x + bottomPaddingLeft, y + h - borderWidth, x + w, y + h, paint);
        }
        if ((borders & LEFT) != 0) {
            canvas.drawRect(x, y, x + borderWidth, y + h, paint);
        }
        if ((borders & RIGHT) != 0) {
            canvas.drawRect(x + w - borderWidth, y, x + w, y + h, paint);
        }
    }
}
