/*
 * Builds a loading dialog entirely in code. A vertical, centred LinearLayout with a rounded dark
 * background holds a spinning ProgressBar above a white label. That layout becomes the content of
 * a title-less dialog, whose window background is made transparent so that only the rounded box
 * shows.
 */
package com.mivarel.localalbumlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The small dark "loading" box shown while the album reads the pictures of the device.
 */
public class LocalAlbumProgressDialog extends Dialog {

    public LocalAlbumProgressDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView adds content, or the window
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC313237);
        bg.setCornerRadius(dp(context, 8));
        box.setBackgroundDrawable(bg);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(0, dp(context, 10), 0, 0);
        box.addView(text);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Unlike ScreenUtils.dp2Px, this truncates without rounding: 8 dp at density 1.5 gives 12, but
     * 3 dp at density 1.5 (4.5) becomes 4.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
