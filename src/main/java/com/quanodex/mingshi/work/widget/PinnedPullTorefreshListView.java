package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A pull-to-refresh list with a pinned section header: the header view given to
 * {@link #setPinnedHeaderView(View)} stays at the top of the list showing the section of the first
 * visible row, and is pushed up by the next section's first row. The adapter says how the header
 * looks for a row through {@link PinnedHeaderAdapter}; the list's scroll listener calls
 * {@link #configureHeaderView(int)} with the first visible row.
 */
public class PinnedPullTorefreshListView extends PullToRefreshListView {

    /** The adapter side of the pinned header. */
    public interface PinnedHeaderAdapter {
        /** No header for this row. */
        int PINNED_HEADER_GONE = 0;
        /** The header is shown at the top. */
        int PINNED_HEADER_VISIBLE = 1;
        /** The row is the last of its section: the header is pushed up by the next section. */
        int PINNED_HEADER_PUSHED_UP = 2;

        /** One of the three states above for the first visible row (list position, headers included). */
        int getPinnedHeaderState(int position);

        /** Fills the header for that row; alpha is 0..255 while it is pushed away. */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private PinnedHeaderAdapter pinnedAdapter;

    public PinnedPullTorefreshListView(Context context) {
        super(context);
    }

    public PinnedPullTorefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedPullTorefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // The header is drawn over the list, so the list's own fading edge would show through it.
        if (headerView != null) {
            getRefreshableView().setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        ListAdapter inner = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        pinnedAdapter = inner instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) inner : null;
        headerVisible = false;
        invalidate();
    }

    public void setPullToRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> listener) {
        setOnRefreshListener(listener);
    }

    public void setPullToRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        setOnRefreshListener(listener);
    }

    public void addHeaderView(View view) {
        getRefreshableView().addHeaderView(view);
    }

    public boolean removeHeaderView(View view) {
        return getRefreshableView().removeHeaderView(view);
    }

    public int getHeaderViewsCount() {
        return getRefreshableView().getHeaderViewsCount();
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    /**
     * Places and fills the pinned header for the first visible row; call it from the list's
     * onScroll.
     */
    public void configureHeaderView(int position) {
        if (headerView == null || pinnedAdapter == null) {
            return;
        }
        ensureHeaderMeasured();
        int state = pinnedAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, position, MAX_ALPHA);
                layoutHeader(0);
                headerVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View first = getRefreshableView().getChildAt(0);
                int y = 0;
                int alpha = MAX_ALPHA;
                if (first != null) {
                    int bottom = first.getBottom();
                    if (bottom < headerHeight) {
                        y = bottom - headerHeight;
                        alpha = MAX_ALPHA * (headerHeight + y) / Math.max(1, headerHeight);
                    }
                }
                pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
                layoutHeader(y);
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            ListView list = getRefreshableView();
            View wrapper = (View) list.getParent();
            int left = wrapper.getLeft() + list.getLeft();
            int top = wrapper.getTop() + list.getTop();
            int save = canvas.save();
            canvas.clipRect(left, top, left + list.getWidth(), top + list.getHeight());
            // The header is not attached to the window, so it is drawn directly at its place.
            canvas.translate(left, top + headerView.getTop());
            headerView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private void ensureHeaderMeasured() {
        int width = getRefreshableView().getWidth();
        if (width <= 0) {
            return;
        }
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (width != headerWidth || headerHeight == 0) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerWidth = width;
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    private void layoutHeader(int y) {
        // Text changes may change the header's size, so it is measured again.
        headerView.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        headerView.layout(0, y, headerWidth, y + headerHeight);
    }
}
