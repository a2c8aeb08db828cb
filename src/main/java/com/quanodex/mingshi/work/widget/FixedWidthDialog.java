/*
 * A Dialog base class that sizes its window to 90% of the screen width, with the height following
 * the content. The sizing runs in onAttachedToWindow before the superclass call, so it applies
 * whichever constructor was used. The screen width comes from JoyeEnvironment.Instance.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prileria.android.net.os.JoyeEnvironment;

/**
 * 界面父窗口Dialog
 */
public class FixedWidthDialog extends Dialog {

    public FixedWidthDialog(Context context, boolean cancelable,
                       DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public FixedWidthDialog(Context context, int theme) {
        super(context, theme);
    }

    public FixedWidthDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * dialog创建窗口的时候将宽度设为屏幕的90%
     */
    @Override
    public void onAttachedToWindow() {
        adjustWidth();
        super.onAttachedToWindow();
    }

    private void adjustWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = JoyeEnvironment.Instance.getScreenWidth();
        // Example: a screen 1080 pixels wide gives (int)(1080 * 0.9) = 972. The cast drops any
        // fraction.
        lp.width = (int) ((screenWidth * 0.9));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // setAttributes applies the changed width and height to the window.
        dialogWindow.setAttributes(lp);
    }

}
