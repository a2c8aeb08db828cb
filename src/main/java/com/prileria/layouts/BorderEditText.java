/*
 * Paints a bottom line under an EditText by handing the canvas to a BorderDrawer after the normal
 * text drawing.
 */
package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws a bottom border line.
 */
public class BorderEditText extends EditText {

    private final BorderDrawer border = new BorderDrawer(this, BorderDrawer.BOTTOM);

    public BorderEditText(Context context) {
        super(context);
        init();
    }

    public BorderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BorderEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clears the will-not-draw flag so that onDraw, and with it the border, is not skipped.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so that the line sits on top of the background and the text.
        border.draw(canvas);
    }
}
