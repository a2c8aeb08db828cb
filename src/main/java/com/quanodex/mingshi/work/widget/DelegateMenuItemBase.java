/*
 * Wraps an existing menu-item view and the title TextView found inside it, so callers can
 * configure the item through chained calls. Visibility, title, colour and click setters return
 * this; background, layout, border and drawable setters return nothing. Border settings take
 * effect only when the wrapped view is a BorderRelativeLayout or BorderLinearLayout and are
 * silently ignored for any other view type.
 */
package com.quanodex.mingshi.work.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.BorderRelativeLayout;
import com.quanodex.mingshi.work.R;

public class DelegateMenuItemBase {
    protected View parentView;
    private TextView tvTitle;

    public DelegateMenuItemBase(View parentView) {
        this.parentView = parentView;
        // Looked up once here; if the layout has no menu_item_txt view, tvTitle is null and every
        // title, colour and drawable method throws NullPointerException.
        this.tvTitle = TextView.class.cast(parentView.findViewById(R.id.menu_item_txt));
    }

    public DelegateMenuItemBase setVisibility(int visibility) {
        parentView.setVisibility(visibility);
        return this;
    }

    public DelegateMenuItemBase title(int textResId) {
        tvTitle.setText(textResId);
        return this;
    }

    public DelegateMenuItemBase title(String text) {
        tvTitle.setText(text);
        return this;
    }

    /**
     * Sets size and colour together; color(int) below changes only the colour.
     */
    public DelegateMenuItemBase titleSizeColor(float size,int color){
        tvTitle.setTextSize(size);
        tvTitle.setTextColor(color);
        return this;
    }
    public DelegateMenuItemBase color(int color) {
        tvTitle.setTextColor(color);
        return this;
    }

    public DelegateMenuItemBase setOnClickListener(View.OnClickListener l) {
        parentView.setOnClickListener(l);
        return this;
    }

    public void setBackgroundResource(int resid) {
        parentView.setBackgroundResource(resid);
    }


    public void setLayoutParams(ViewGroup.LayoutParams params) {
        parentView.setLayoutParams(params);
    }

    public void setBorderBottomPaddingLeft(int length) {
        // Does nothing when the view is neither border layout.
        if (parentView instanceof BorderRelativeLayout) {
            ((BorderRelativeLayout) parentView).setBorderBottomPaddingLeft(length);
        } else if (parentView instanceof BorderLinearLayout) {
            ((BorderLinearLayout) parentView).setBorderBottomPaddingLeft(length);
        }
    }

    /**
     * The borders flag, width in pixels and colour are applied in that order to whichever border
     * layout the view is; other views are left unchanged.
     */
    public void setBorders(int borders, int pix, int color) {
        if (parentView instanceof BorderRelativeLayout) {
            ((BorderRelativeLayout) parentView).setBorders(borders);
            ((BorderRelativeLayout) parentView).setBorderWidth(pix);
            ((BorderRelativeLayout) parentView).setBorderColor(color);
        } else if (parentView instanceof BorderLinearLayout) {
            ((BorderLinearLayout) parentView).setBorders(borders);
            ((BorderLinearLayout) parentView).setBorderWidth(pix);
            ((BorderLinearLayout) parentView).setBorderColor(color);
        }
    }

    /**
     * @param orientation only left(0x0002), bottom(0x0004), top(0x0008),
     *                    right(0x0016)
     */
    public void setTitleDrawable(int resId, int orientation) {
        Drawable drawable = tvTitle.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size here; without bounds the drawable would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Cases are decimal: 2 left, 8 top, 4 bottom, 22 right (22 is the 0x0016 in the doc). Each
        // case replaces all four compound drawables, so a drawable set earlier on another side is
        // cleared, and any other value leaves them untouched.
        switch (orientation) {
            case 2:
                tvTitle.setCompoundDrawables(drawable, null, null, null);
                break;
            case 8:
                tvTitle.setCompoundDrawables(null, drawable, null, null);
                break;
            case 4:
                tvTitle.setCompoundDrawables(null, null, null, drawable);
                break;
            case 22:
                tvTitle.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
                break;
        }
    }

}
