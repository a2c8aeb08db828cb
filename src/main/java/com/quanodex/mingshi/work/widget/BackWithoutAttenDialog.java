/*
 * Shows a full-width dialog anchored to the bottom of the screen that asks whether to leave
 * without taking attendance. The cancel view finishes the hosting activity, while the confirm view
 * only dismisses the dialog so the user stays. Views and click handlers are wired in the
 * constructor, and the window is positioned each time the dialog is attached.
 */
package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

/**
 * 取消签到弹出层
 */
public class BackWithoutAttenDialog extends FixedWidthDialog {
    private TextView tv_cancel;

    public BackWithoutAttenDialog(Context context) {
        // Supplies the default string resources for the title, the back button and the confirm
        // button.
        this(context, R.string.doyouwantbackup,
                R.string.comfrim_back,
                R.string.goto_attendance);
    }

    /**
     * Sets the activity result code as the dialog is built. The context must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public BackWithoutAttenDialog(int code, Context context) {
        this(context);
        FragmentActivity act = FragmentActivity.class.cast(context);
        act.setResult(code);
    }

    public BackWithoutAttenDialog(Context context, int title, int back,
                                  int comfirm) {
        super(context, R.style.dialog2);
        setContentView(R.layout.back_without_attendance_dialog);
        TextView tv_title = (TextView) findViewById(R.id.tv_dialog_title);
        TextView tv_comfirm = (TextView) findViewById(R.id.tv_dialog_comfrime);
        tv_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tv_title.setText(title);
        tv_cancel.setText(back);
        tv_comfirm.setText(comfirm);
        // The view labelled with the back text finishes the hosting activity. The cast happens at
        // click time, so a context that is not a FragmentActivity fails only when the view is
        // tapped.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity.class.cast(context).finish();
            }
        });
        // Confirming only closes the dialog and leaves the activity running.
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setShowPosition();
    }

    public void setShowPosition() {
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges instead of
        // keeping the theme's inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // Applies R.style.customMobileDialog as the window's show and hide animations.
        window.setWindowAnimations(R.style.customMobileDialog);
    }
}
