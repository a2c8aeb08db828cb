package com.quanodex.ecdemo.ui.chatting.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The hint window shown while a voice is recorded. It takes neither focus nor touches, so the
 * press-and-hold record button under it keeps getting the finger's moves and its release.
 */
public class RecordPopupWindow extends PopupWindow {

    public RecordPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
