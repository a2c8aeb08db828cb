/*
 * Makes a ListView lay out every item at full height instead of scrolling, so it can sit inside
 * another scrolling parent.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 重写onMeasure方法，就可以使ListView完整的显示所有内容
 */
public class AtMostSpecListView extends ListView {
    public AtMostSpecListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtMostSpecListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size MeasureSpec can carry next to its two mode
        // bits. AT_MOST with this size lets the list measure to the total height of its items.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
