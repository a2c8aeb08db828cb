/*
 * ViewAnimator that replaces the spoken text of window-state-changed accessibility events with the
 * stored date, formatted with weekday, date and year; every other event type goes to the default
 * handling. Call setDateMillis before such an event, or the field's default of 0 millis is what
 * gets formatted.
 */
package com.quanodex.mingshi.work.widget.datetime;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

/**
 * ViewAnimator that announces the selected date when its window state changes,
 * for accessibility.
 */
public class AccessibleDateAnimator extends ViewAnimator {

    private long mDateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AccessibleDateAnimator(Context context) {
        super(context);
    }

    public void setDateMillis(long dateMillis) {
        mDateMillis = dateMillis;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        boolean result;
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Clearing first and returning true without calling super means only the formatted
            // date is announced, not any text already in the event or text the child views would
            // add.
            event.getText().clear();
            String selectedDateUtterance = DateUtils.formatDateTime(getContext(),
                    mDateMillis, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
            event.getText().add(selectedDateUtterance);
            result = true;
        } else {
            result = super.dispatchPopulateAccessibilityEvent(event);
        }
        return result;
    }
}
