package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for use inside a ScrollView or a list row.
 */
public class RemeasureGridView extends GridView {

    public RemeasureGridView(Context context) {
        super(context);
    }

    public RemeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemeasureGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
