package com.prileria.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A RadioButton (a tab of a radio row); a checked button draws a 3dp indicator in its text colour
 * along its bottom.
 */
public class BorderRadioButton extends RadioButton {

    private final Paint indicatorPaint = new Paint();

    public BorderRadioButton(Context context) {
        super(context);
    }

    public BorderRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            int h = (int) (3 * getResources().getDisplayMetrics().density);
            indicatorPaint.setColor(getCurrentTextColor());
            canvas.drawRect(getScrollX(), getScrollY() + getHeight() - h, getScrollX() + getWidth(),
                    getScrollY() + getHeight(), indicatorPaint);
        }
    }
}
