/*
 * Stores the drum's position as an integer currentItem plus a pixel scrollOffset of at most half
 * an item either way. onDraw places every item from these two values. Drags, flings and animated
 * turns all pass their pixel deltas through doScroll, which folds each whole item of offset into
 * currentItem through changeCurrent, so listeners hear every item that crosses the middle. A
 * Scroller drives flings and short justify turns. computeScroll feeds it deltas each frame and,
 * once it stops and no finger is down, leaves the offset at zero. Item views come from the adapter
 * on demand, are cached by index for one frame and recycled after they scroll away.
 */
package com.quanodex.mingshi.work.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items of a {@link WheelViewAdapter} on a drum, the current one in
 * the middle between two lines, the others fading into shadows at the top and bottom. It is
 * dragged and flung with a finger and always comes to rest on an item; a tap on an item above or
 * below the middle turns it to the middle. With {@link #setCyclic(boolean)} the last item is
 * followed by the first.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Both durations are in milliseconds: one for the settling turn, the other for an animated
     * setCurrentItem.
     */
    private static final int JUSTIFY_DURATION = 200;
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    /**
     * changeCurrent keeps this in 0..count-1 whenever there are items.
     */
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;

    /**
     * Measured from a sample item in onMeasure. While it is 0, touch is ignored and setCurrentItem
     * cannot animate.
     */
    private int itemHeight;
    /** How far the drum is turned from resting on currentItem, in pixels (down is positive). */
    private float scrollOffset;

    /**
     * Listeners are called once per item passed, so a long drag sends many calls.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /** Item views by adapter index, for the items drawn last time. */
    private SparseArray<View> itemViews = new SparseArray<View>();
    /**
     * Views that scrolled off the drum are handed back to the adapter as convertView.
     */
    private final List<View> recycledViews = new ArrayList<View>();

    private final Scroller scroller;
    /**
     * The Scroller position at the previous frame. It is reset to 0 before each startScroll or
     * fling, because those start at 0.
     */
    private int lastScrollerY;
    /**
     * True while a settling turn or an animated selection runs. During that time, hitting an end
     * does not stop the Scroller, and its finish snaps the offset to zero.
     */
    private boolean justifying;
    /**
     * The index an animated setCurrentItem is heading for, applied when the turn ends. -1 means
     * none.
     */
    private int pendingTarget = -1;
    /**
     * Non-null only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, which is why
     * isBeingTouched tests it.
     */
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    private boolean dragged;
    private final int touchSlop;
    private final int minFlingVelocity;

    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, null);
    private final Paint linePaint = new Paint();

    /**
     * When the adapter changes, the cached views are dropped, the view is measured again, and
     * currentItem is clamped.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        linePaint.setColor(0xFFD8D8D8);
        // The line is never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
        // The shadows are dark at the outer edges and fade to transparent toward the middle.
        setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
    }

    // ---------------------------------------------------------------- settings

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering stops the old adapter from invalidating this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Views made by the old adapter must not be reused with the new one.
        itemViews = new SparseArray<View>();
        recycledViews.clear();
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // This only redraws: currentItem is not wrapped or clamped again.
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * Colours of the top and bottom shadows, from the outer edge (start) to the middle item (end).
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow.setColors(colors);
        // Both shadows use the same array because the bottom gradient runs BOTTOM_TOP, so start
        // lands on each outer edge.
        bottomShadow.setColors(colors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    // ---------------------------------------------------------------- current item

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes item index the current one; with animated the drum turns to it. Out of range indexes
     * wrap on a cyclic wheel and are clamped otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Example with count 10: cyclic -1 becomes 9 and 12 becomes 2, while non-cyclic gives 0
        // and 9.
        index = cyclic ? mod(index, count) : Math.max(0, Math.min(count - 1, index));
        // Animating needs a measured item height and an attached window. Otherwise the wheel jumps
        // straight to the item.
        if (animated && itemHeight > 0 && getWindowToken() != null && index != currentItem) {
            int diff = index - currentItem;
            // This takes the shorter way round. Example: count 10, current 1, target 9 gives diff
            // 8 > 5, so diff becomes -2 and the drum turns two items instead of eight.
            if (cyclic && Math.abs(diff) > count / 2) {
                diff += diff > 0 ? -count : count;
            }
            scroller.forceFinished(true);
            lastScrollerY = 0;
            justifying = true;
            pendingTarget = index;
            // A higher index lies below, so the drum moves up (negative). Subtracting the current
            // offset makes it stop exactly at rest. Example: itemHeight 40, diff 2, offset 5 gives
            // -85.
            scroller.startScroll(0, 0, 0, Math.round(-diff * itemHeight - scrollOffset), SCROLL_DURATION);
            postInvalidateOnAnimation();
        } else {
            scroller.forceFinished(true);
            justifying = false;
            pendingTarget = -1;
            scrollOffset = 0;
            // A jump reports a single change, from the old item to the new one.
            changeCurrent(index);
            invalidate();
        }
    }

    /** The view showing the current item, or null when the adapter has no such item. */
    public View getCurrentView() {
        int count = itemsCount();
        if (currentItem < 0 || currentItem >= count) {
            return null;
        }
        return obtainView(currentItem);
    }

    // ---------------------------------------------------------------- measuring and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width constraint, the width falls back to 80dp.
            width = dp(80);
        }
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        itemHeight = computeItemHeight(contentWidth);
        int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        // resolveSize follows an exact or at-most height, so the number of items shown can differ
        // from visibleItems.
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Item views are laid out for the old width.
        itemViews = new SparseArray<View>();
        // Recycled views were also measured for the old width.
        recycledViews.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (count > 0 && itemHeight > 0) {
            // This counts enough items on each side of the middle to fill the height, plus one for
            // partial items. Example: height 200, item 40 gives ceil(2.5) + 1 = 4.
            int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
            SparseArray<View> used = new SparseArray<View>();
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                int index = cyclic ? mod(i, count) : i;
                // On a non-cyclic wheel, the space before the first item and after the last stays
                // blank.
                if (index < 0 || index >= count) {
                    continue;
                }
                View v = obtainView(index);
                if (v == null) {
                    continue;
                }
                used.put(index, v);
                // Example: centerY 100, item 40, the next item, offset -10 gives 100 + 40 - 10 -
                // 20 = 110.
                float top = centerY + (i - currentItem) * itemHeight + scrollOffset - itemHeight / 2f;
                int save = canvas.save();
                // The clip keeps partly visible items out of the padding.
                canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
                canvas.translate(getPaddingLeft(), top);
                v.draw(canvas);
                canvas.restoreToCount(save);
            }
            // Views of items that left the drum are kept for reuse.
            for (int k = 0; k < itemViews.size(); k++) {
                if (used.get(itemViews.keyAt(k)) == null) {
                    recycledViews.add(itemViews.valueAt(k));
                }
            }
            // Only views drawn this frame stay cached by index.
            itemViews = used;
        }
        // Shadows above and below the middle item, then the two lines around it.
        int shadowHeight = (int) (centerY - itemHeight / 2f);
        if (shadowHeight > 0) {
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
    }

    // ---------------------------------------------------------------- touch and scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle touches while there is nothing to turn.
        if (!isEnabled() || itemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                justifying = false;
                pendingTarget = -1;
                lastTouchY = downY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    // This stops a scrolling parent from taking the gesture away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // The slop keeps a slightly wobbly tap from turning the drum.
                if (!dragged && Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // Only the delta since the last event is applied, so the drum follows the
                    // finger.
                    doScroll(y - lastTouchY);
                    invalidate();
                }
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap: turn the tapped item to the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // This gives the tap's distance from the middle in items. Example: centre 100,
                    // item 40, offset 0, tap at 185 gives round(2.125) = 2.
                    int offset = Math.round((event.getY() - centerY - scrollOffset) / itemHeight);
                    if (offset != 0) {
                        setCurrentItem(currentItem + offset, true);
                    } else {
                        // A tap on the middle item still settles any part-way offset.
                        justify();
                    }
                } else {
                    // The velocity is in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vy = velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFlingVelocity) {
                        lastScrollerY = 0;
                        justifying = false;
                        // The bounds are large enough that the Scroller itself never clamps. The
                        // wheel's ends are handled by doScroll.
                        scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        postInvalidateOnAnimation();
                    } else {
                        justify();
                    }
                }
                // Clearing the tracker marks the finger as lifted, which lets computeScroll settle
                // the drum.
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                justify();
                recycleTracker();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            boolean moved = doScroll(y - lastScrollerY);
            lastScrollerY = y;
            // A settling turn may keep running against an end, because it only moves within half
            // an item.
            if (!moved && !justifying) {
                // A fling ran into the end of a wheel that does not wrap.
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                postInvalidateOnAnimation();
                return;
            }
        }
        // Waiting for the finger to lift keeps the drum from snapping while it is held. When a
        // settling turn ends, the offset snaps to zero; when a fling ends, a settling turn starts.
        if (scroller.isFinished() && (justifying || scrollOffset != 0) && !isBeingTouched()) {
            if (justifying) {
                justifying = false;
                scrollOffset = 0;
                if (pendingTarget >= 0) {
                    changeCurrent(pendingTarget);
                    pendingTarget = -1;
                }
                invalidate();
            } else {
                justify();
            }
        }
    }

    private boolean isBeingTouched() {
        return velocityTracker != null;
    }

    /** Starts the turn that brings the nearest item to rest in the middle. */
    private void justify() {
        scroller.forceFinished(true);
        lastScrollerY = 0;
        // The distance is rounded to whole pixels. Example: offset 13.6 gives -14, while 0.3
        // rounds to 0 and snaps straight away.
        int dy = Math.round(-scrollOffset);
        if (dy == 0) {
            scrollOffset = 0;
            invalidate();
            return;
        }
        justifying = true;
        scroller.startScroll(0, 0, 0, dy, JUSTIFY_DURATION);
        postInvalidateOnAnimation();
    }

    /**
     * Turns the drum by dy pixels, changing the current item each time one passes the middle.
     *
     * @return false when the drum is stopped by an end of a wheel that does not wrap
     */
    private boolean doScroll(float dy) {
        int count = itemsCount();
        if (count == 0 || itemHeight == 0) {
            scrollOffset = 0;
            return false;
        }
        boolean moved = true;
        scrollOffset += dy;
        float half = itemHeight / 2f;
        // Example: item 40, offset 15, dy 30 gives 45 > 20, so the offset becomes 5 and the
        // previous item becomes current. A large dy can pass several items in one call.
        while (scrollOffset > half) {
            // At the first item of a non-cyclic wheel, the drum is held half an item down.
            if (!cyclic && currentItem <= 0) {
                scrollOffset = half;
                moved = false;
                break;
            }
            scrollOffset -= itemHeight;
            changeCurrent(currentItem - 1);
        }
        while (scrollOffset < -half) {
            // At the last item, the drum is held half an item up in the same way.
            if (!cyclic && currentItem >= count - 1) {
                scrollOffset = -half;
                moved = false;
                break;
            }
            scrollOffset += itemHeight;
            changeCurrent(currentItem + 1);
        }
        return moved;
    }

    private void changeCurrent(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Indexes are wrapped or clamped by the same rules as in setCurrentItem.
        index = cyclic ? mod(index, count) : Math.max(0, Math.min(count - 1, index));
        int old = currentItem;
        if (old == index) {
            return;
        }
        currentItem = index;
        // Iterating over a copy lets a listener add or remove listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    // ---------------------------------------------------------------- item views

    private View obtainView(int index) {
        View v = itemViews.get(index);
        if (v != null) {
            return v;
        }
        // The most recently recycled view is handed out first.
        View convert = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
        v = viewAdapter.getItem(index, convert, null);
        if (v == null) {
            return null;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        }
        // Before the first measure, the item is measured at its own natural height.
        int h = itemHeight > 0 ? itemHeight : measureHeight(v, width);
        // The exact spec makes every item fill one full row.
        v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        v.layout(0, 0, Math.max(0, width), h);
        itemViews.put(index, v);
        return v;
    }

    private int computeItemHeight(int width) {
        int count = itemsCount();
        if (viewAdapter == null || count == 0) {
            return itemHeight > 0 ? itemHeight : dp(40);
        }
        // The sample is a fresh view from the adapter (no convertView), so no cached view gets
        // remeasured.
        View sample = viewAdapter.getItem(Math.max(0, Math.min(count - 1, currentItem)), null, null);
        int h = sample == null ? 0 : measureHeight(sample, width);
        // If there is no sample, or it has no height, 40dp is used.
        return h > 0 ? h : dp(40);
    }

    private static int measureHeight(View v, int width) {
        v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    private void invalidateItems() {
        itemViews = new SparseArray<View>();
        recycledViews.clear();
        int count = itemsCount();
        // When the item count shrinks, the current item is clamped and listeners hear the change.
        if (count > 0 && currentItem >= count) {
            changeCurrent(count - 1);
        }
        // A new item height may change the wheel's own height.
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private static int mod(int a, int n) {
        // Java's % keeps the sign of a, so -1 % 10 is -1, and adding n turns it into 9.
        int r = a % n;
        return r < 0 ? r + n : r;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
