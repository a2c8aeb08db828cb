/*
 * Keeps the menu_item_value child of a row view as any View type T, found once in the constructor.
 * The cast is unchecked, so T must match the layout.
 */
package com.quanodex.mingshi.work.widget;

import android.view.View;

import com.quanodex.mingshi.work.R;

public class InfoItemViewDelegate<T extends View> extends DelegateMenuItemBase {

    private T value;


    public InfoItemViewDelegate(View view) {
        super(view);
        value = (T) view.findViewById(R.id.menu_item_value);
    }

    public T getView() {
        return value;
    }

}
