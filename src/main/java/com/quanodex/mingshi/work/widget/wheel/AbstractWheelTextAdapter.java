package com.quanodex.mingshi.work.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the text adapters of {@link WheelView}: each item is a TextView, either a plain one made
 * here or one inflated from an item layout ({@link #setItemResource(int)}) and found in it by id
 * ({@link #setItemTextResource(int)}). Subclasses give the text of each item.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** No item layout: a plain TextView is made. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    protected static final int NO_RESOURCE = 0;

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected final Context context;
    protected final LayoutInflater inflater;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    protected int itemTextResourceId = NO_RESOURCE;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** The text of item index. */
    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = createItemView(parent);
        }
        TextView textView = findTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            configureTextView(textView);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(parent);
        }
        TextView textView = findTextView(convertView);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    /**
     * Styles an item's text. The plain TextView gets this adapter's colour and size; an inflated
     * item keeps the look of its layout. Either way the item starts unselected.
     */
    protected void configureTextView(TextView view) {
        view.setSelected(false);
        if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setGravity(Gravity.CENTER);
            view.setLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels showing this adapter that its items changed. */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }

    private View createItemView(ViewGroup parent) {
        if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == NO_RESOURCE) {
            TextView tv = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            tv.setPadding(0, pad, 0, pad);
            tv.setTextColor(Color.DKGRAY);
            return tv;
        }
        return inflater.inflate(itemResourceId, parent, false);
    }

    private TextView findTextView(View view) {
        if (itemTextResourceId != NO_RESOURCE) {
            View tv = view.findViewById(itemTextResourceId);
            if (tv instanceof TextView) {
                return (TextView) tv;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }
}
