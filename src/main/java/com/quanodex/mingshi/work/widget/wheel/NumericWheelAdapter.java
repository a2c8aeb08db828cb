/*
 * Works out each item's text from the index when asked, so no list of values is stored.
 */
package com.quanodex.mingshi.work.widget.wheel;

import android.content.Context;

/**
 * Wheel items for the whole numbers minValue..maxValue (item 0 is minValue), optionally formatted
 * (e.g. "%02d").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Example: min 1, max 12 gives "1" at index 0 and "12" at index 11. With "%02d", index 0
        // shows "01".
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        // A max below the min gives zero items, never a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }
}
