/*
 * Wraps a menu row whose image view is found once by menu_item_img. setImageResoure returns this
 * for chaining, and background changes go to the whole row through the inherited parentView.
 */
package com.quanodex.mingshi.work.widget;

import android.view.View;
import android.widget.ImageView;

import com.quanodex.mingshi.work.R;

public class MenuItemDelegate extends DelegateMenuItemBase {


    private ImageView img;

    public MenuItemDelegate(View view) {
        super(view);
        img = ImageView.class.cast(view.findViewById(R.id.menu_item_img));
    }

    public MenuItemDelegate setImageResoure(int imgResId) {
        img.setImageResource(imgResId);
        return this;
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Applies the background to the row view held as parentView, not to the image.
        parentView.setBackgroundResource(resid);
    }

    public ImageView getImg() {
        return img;
    }
}
