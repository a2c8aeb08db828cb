/*
 * Wraps a menu row holding a text value and an optional notice dot, both found by id once in the
 * constructor. The value setters return this for chaining. The dot setter does nothing when the
 * layout has no notice_tips view.
 */
package com.quanodex.mingshi.work.widget;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

public class InfoItemDelegate<T extends TextView> extends DelegateMenuItemBase {

    private T value;
    private ImageView noticePoint;


    public InfoItemDelegate(View view) {
        super(view);
        // Only the TextView type is checked, so T must match the layout's menu_item_value view for
        // callers that use valueView as T.
        value = (T) TextView.class.cast(view.findViewById(R.id.menu_item_value));
        try {
            noticePoint = (ImageView) view.findViewById(R.id.notice_tips);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public T valueView() {
        return value;
    }

    public InfoItemDelegate<T> value(Spanned spanned) {
        valueView().setText(spanned);
        return this;
    }

    public InfoItemDelegate<T> value(String s) {
        value.setText(s);
        return this;
    }

    public InfoItemDelegate<T> valueHint(String s) {
        value.setHint(s);
        return this;
    }

    public InfoItemDelegate<T> valueHint(int hintResId) {
        value.setHint(hintResId);
        return this;
    }

    public String getValue(){
        return value.getText().toString();
    }

    // 显示提示信息
    public void setNoticePointVisiBility(int visiBility) {
        // noticePoint is null when the layout has no dot view.
        if (noticePoint != null) {
            noticePoint.setVisibility(visiBility);
        }
        
    }

}
