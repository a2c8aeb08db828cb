package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid of adapter items in columns of equal width where each item goes under the shortest
 * column so far, so items of different heights pack without gaps. It shows all its items (it does
 * not scroll by itself) and reports a tap on an item to its {@link OnItemClickListener}.
 */
public class StaggeredGridView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(StaggeredGridView parent, View view, int position, long id);
    }

    private static final int DEFAULT_COLUMNS = 2;

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int columnCount = DEFAULT_COLUMNS;
    private int itemMargin;
    private int[] itemColumns = new int[0];
    private int[] itemTops = new int[0];

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        requestLayout();
    }

    public void setItemMargin(int px) {
        this.itemMargin = px;
        requestLayout();
    }

    /** Builds one child per adapter item, reusing the old children as convert views. */
    private void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View convert = i < old.length ? old[i] : null;
            final View child = adapter.getView(i, convert, this);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && adapter != null && position < adapter.getCount()) {
                        onItemClickListener.onItemClick(StaggeredGridView.this, v, position, adapter.getItemId(position));
                    }
                }
            });
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columnWidth = columnWidth(width);
        int[] heights = new int[columnCount];
        int n = getChildCount();
        itemColumns = new int[n];
        itemTops = new int[n];
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int column = 0;
            for (int c = 1; c < columnCount; c++) {
                if (heights[c] < heights[column]) {
                    column = c;
                }
            }
            itemColumns[i] = column;
            itemTops[i] = heights[column] + itemMargin;
            heights[column] = itemTops[i] + child.getMeasuredHeight();
        }
        int content = 0;
        for (int h : heights) {
            content = Math.max(content, h);
        }
        int height = content + (n > 0 ? itemMargin : 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columnWidth = columnWidth(r - l);
        for (int i = 0; i < getChildCount() && i < itemColumns.length; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + itemMargin + itemColumns[i] * (columnWidth + itemMargin);
            int top = getPaddingTop() + itemTops[i];
            child.layout(left, top, left + columnWidth, top + child.getMeasuredHeight());
        }
    }

    private int columnWidth(int width) {
        int free = width - getPaddingLeft() - getPaddingRight() - itemMargin * (columnCount + 1);
        return Math.max(0, free / columnCount);
    }
}
