/*
 * Stretches a dialog's window to full width, wraps its height and pins it to the bottom by editing
 * the window attributes when the window is attached.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog as wide as the screen, sitting at its bottom.
 */
public class MatchWithDialog extends Dialog {

    /**
     * The context given at construction, kept for subclasses.
     */
    protected Context context;

    public MatchWithDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MatchWithDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            // setAttributes is what makes the window take on the new width, height and gravity.
            window.setAttributes(lp);
        }
        super.onAttachedToWindow();
    }
}
