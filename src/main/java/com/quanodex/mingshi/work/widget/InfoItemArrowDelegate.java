/*
 * Wraps a menu row that shows a text value, an optional trailing arrow and an optional notice dot,
 * each found by a fixed id in the given view. The constructor looks all three up once. The value
 * view is used directly by the value methods, while a missing arrow or dot makes its setters do
 * nothing. The value setters return this so calls can be chained. drawableText places one icon on
 * a chosen side of the value text.
 */
package com.quanodex.mingshi.work.widget;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

public class InfoItemArrowDelegate<T extends TextView> extends DelegateMenuItemBase {

    private T value;
    private ImageView arrow;
    private ImageView noticePoint;


    public InfoItemArrowDelegate(View view, int arrowVisibility) {
        super(view);
        // Only the TextView type is checked here, not T. The caller must choose a T that matches
        // the layout's menu_item_value view.
        value = (T) TextView.class.cast(view.findViewById(R.id.menu_item_value));
        arrow = (ImageView) view.findViewById(R.id.arrow);
        // A layout without an arrow id leaves arrow null, and every arrow method checks for that.
        if (arrow != null) {
            arrow.setVisibility(arrowVisibility);
        }
        try {
            // A missing notice_tips view leaves noticePoint null, which setNoticePointVisiBility
            // checks.
            noticePoint = (ImageView) view.findViewById(R.id.notice_tips);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public T valueView() {
        return value;
    }

    public void valueColor(int color) {
        valueView().setTextColor(color);
    }

    public InfoItemArrowDelegate<T> value(Spanned spanned) {
        valueView().setText(spanned);
        return this;
    }

    /**
     * Uses the field directly, which gives the same result as going through valueView().
     */
    public InfoItemArrowDelegate<T> value(String s) {
        value.setText(s);
        return this;
    }

    public InfoItemArrowDelegate<T> valueHint(String s) {
        value.setHint(s);
        return this;
    }

    public InfoItemArrowDelegate<T> valueHint(int hintResId) {
        value.setHint(hintResId);
        return this;
    }

    public void setNoticePointVisiBility(int visiBility) {
        if (noticePoint != null) {
            noticePoint.setVisibility(visiBility);
        }

    }

    public void setArrowVisibility(int visibility) {
        if (arrow != null) {
            arrow.setVisibility(visibility);
        }
    }

    public void setArrowSrc(int src) {
        if (arrow != null) {
            arrow.setImageResource(src);
        }
    }

    // orientatioin: 0 left, 1 top, 2 right, 3 bottom
    public void drawableText(int resId, int orientatioin, int drawblePadding) {
        Drawable drawable = value.getContext().getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set first to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Each case replaces all four compound drawables, which clears an icon set earlier on
        // another side. An orientation outside 0 to 3 leaves the drawables unchanged but still
        // applies the padding.
        switch (orientatioin) {
            case 0:
                valueView().setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                valueView().setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                valueView().setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                valueView().setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                break;
        }
        valueView().setCompoundDrawablePadding(drawblePadding);

    }

    public String getValue(){
        return value.getText().toString();
    }

}
