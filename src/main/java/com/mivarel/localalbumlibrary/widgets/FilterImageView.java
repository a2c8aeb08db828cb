package com.mivarel.localalbumlibrary.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An album thumbnail that is darkened while its picture is selected.
 */
public class FilterImageView extends ImageView {

    private static final int FILTER_COLOR = 0x80000000;

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** true darkens the picture, false shows it as it is. */
    public void setFilter(boolean filter) {
        if (filter) {
            setColorFilter(FILTER_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
