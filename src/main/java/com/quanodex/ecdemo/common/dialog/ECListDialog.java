/*
 * Builds a rounded menu dialog in code: one tappable row per string in items, under a title that
 * appears only once setTitle gets text. Each row keeps its own index and, on a tap, reports it to
 * whatever listener is set at that moment, then closes the dialog.
 */
package com.quanodex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu dialog: an optional title over a list of items. Tapping an item tells the listener its
 * index and closes the dialog.
 */
public class ECListDialog extends Dialog {

    public interface OnDialogItemClickListener {
        void onDialogItemClick(Dialog d, int position);
    }

    private final TextView mTitleView;
    private OnDialogItemClickListener mListener;

    public ECListDialog(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the dialog without reporting any item to the listener.
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackgroundDrawable(bg);
        root.setMinimumWidth(dp(context, 260));

        int pad = dp(context, 16);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#3399FF"));
        mTitleView.setPadding(pad, pad, pad, pad);
        // Kept to one line, so a long title is cut short rather than pushing the rows down.
        mTitleView.setSingleLine(true);
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);

        // A null items array gives a dialog with only the title area and no rows.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Copied into a final local so each row's click handler keeps its own index; for
                // three items the rows report 0, 1 and 2.
                final int position = i;
                TextView item = new TextView(context);
                item.setText(items[i]);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setTextColor(Color.parseColor("#333333"));
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(pad, 0, pad, 0);
                item.setMinHeight(dp(context, 48));
                item.setClickable(true);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so it may be set after construction or
                        // replaced later; with none set the tap just closes the dialog.
                        if (mListener != null) {
                            mListener.onDialogItemClick(ECListDialog.this, position);
                        }
                        dismiss();
                    }
                });
                root.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        setContentView(root);
        if (getWindow() != null) {
            // Transparent so the rounded white background's corners show instead of the default
            // dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleView.setText(title);
        // Null or empty text hides the title, so an untitled menu starts directly with its first
        // row.
        mTitleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
