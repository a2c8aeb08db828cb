/*
 * Builds a rounded white confirmation dialog entirely in code, with no layout resource. The
 * constructor lays out a hidden title, a message and two hidden buttons; buildAlert fills the
 * message and makes both buttons visible with their listeners, and setTitle shows the title only
 * when it has text. Each view is created once per dialog and kept in a field for the setters to
 * change.
 */
package com.quanodex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirmation dialog: an optional title, a message, and "取消" / "确定" buttons. A button runs its
 * listener and then closes the dialog. {@link #buildAlert} makes one; a screen may also put its own
 * view in it with setContentView.
 */
public class ECAlertDialog extends Dialog {

    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mNegativeButton;
    private TextView mPositiveButton;
    private LinearLayout mButtonBar;

    public ECAlertDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature can't be requested once content
        // is added; it removes the platform title bar so only the custom title view shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context));
        if (getWindow() != null) {
            // A transparent window lets the rounded background drawn by buildContent show its
            // corners instead of the default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /** A dialog with only the "确定" button's listener; "取消" just closes it. */
    public static ECAlertDialog buildAlert(Context context, CharSequence message,
                                           DialogInterface.OnClickListener okListener) {
        return buildAlert(context, message, null, okListener);
    }

    /** A dialog whose "取消" and "确定" buttons run these listeners (either may be null) and close it. */
    public static ECAlertDialog buildAlert(Context context, CharSequence message,
                                           DialogInterface.OnClickListener cancelListener,
                                           DialogInterface.OnClickListener okListener) {
        ECAlertDialog dialog = new ECAlertDialog(context);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", cancelListener);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", okListener);
        return dialog;
    }

    private View buildContent(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackgroundDrawable(bg);
        // Keeps the dialog at least 280dp wide even for a short message; at density 2.0 that is
        // 560 pixels.
        root.setMinimumWidth(dp(context, 280));

        int pad = dp(context, 20);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setPadding(pad, pad, pad, 0);
        // Hidden until setTitle gets non-empty text, so an untitled dialog leaves no gap at the
        // top.
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);

        mMessageView = new TextView(context);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setTextColor(Color.parseColor("#666666"));
        mMessageView.setPadding(pad, pad, pad, pad);
        root.addView(mMessageView);

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mNegativeButton = button(context, Color.parseColor("#666666"));
        mPositiveButton = button(context, Color.parseColor("#3399FF"));
        // Both buttons get zero width and weight 1, so visible buttons share the bar equally; a
        // GONE button takes no share, so a lone visible button fills the width.
        mButtonBar.addView(mNegativeButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        mButtonBar.addView(mPositiveButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        root.addView(mButtonBar);
        return root;
    }

    private static TextView button(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setClickable(true);
        // Buttons start hidden and only setButton shows one, so a button never set stays out of
        // the bar.
        button.setVisibility(View.GONE);
        return button;
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels for this screen, truncating toward zero: 8dp at density 1.5 gives
        // 12, 20dp at 1.75 gives 35.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    /** Sets the button (BUTTON_POSITIVE or BUTTON_NEGATIVE): its text and what it runs before closing. */
    private void setButton(final int which, CharSequence text, final DialogInterface.OnClickListener listener) {
        // Any value other than BUTTON_POSITIVE selects the negative button.
        TextView button = which == DialogInterface.BUTTON_POSITIVE ? mPositiveButton : mNegativeButton;
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs first, with this dialog and the button's constant, then
                    // the dialog closes whether or not a listener was given.
                    listener.onClick(ECAlertDialog.this, which);
                }
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Passing the title on to Dialog keeps the window's own title in step with the visible
        // view.
        super.setTitle(title);
        mTitleView.setText(title);
        mTitleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
