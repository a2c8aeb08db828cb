/*
 * Builds a titleless dialog in code: a grey row showing the number, then call, text, copy and
 * cancel rows. showDialog stores the trimmed number, which the row handlers read when tapped, so
 * it is the call that opens the dialog. The call and text rows go through start, which launches an
 * intent and dismisses; the copy row puts the number on the clipboard. Each action row closes the
 * dialog.
 */
package com.quanodex.mingshi.work.widget;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.utils.ToastUtils;

/**
 * Offers what to do with a phone number: call it (the dialer opens with it), send it a text
 * message, or copy it.
 */
public class OneToOneMobileDialog extends FixedWidthDialog {

    /**
     * Shows the number; filled in by showDialog.
     */
    private final TextView numberView;
    /**
     * Null until showDialog gets a non-empty number; the row handlers build their intents and clip
     * from it.
     */
    private String number;

    public OneToOneMobileDialog(Context context) {
        super(context);
        // Must come before setContentView; requestWindowFeature fails once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        numberView = row(context, "", Color.parseColor("#999999"));
        root.addView(numberView);
        root.addView(action(context, "拨打电话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call
                // itself, so no call permission is needed.
                start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            }
        }));
        root.addView(action(context, "发送短信", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: scheme gives the recipient; the message body is left to the user.
                start(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
            }
        }));
        root.addView(action(context, "复制号码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // "phone" is the clip's label, not part of the copied text.
                    cm.setPrimaryClip(ClipData.newPlainText("phone", number));
                    ToastUtils.show(getContext(), "已复制");
                }
                dismiss();
            }
        }));
        root.addView(action(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
        // A tap outside the window closes the dialog like the cancel row.
        setCanceledOnTouchOutside(true);
    }

    /** Shows the choices for this number; an empty number only tells the user there is none. */
    public void showDialog(String phoneNumber) {
        // isEmpty is true only for null and ""; a number of only spaces passes and becomes ""
        // after the trim.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(getContext(), "暂无电话号码");
            return;
        }
        this.number = phoneNumber.trim();
        numberView.setText(number);
        show();
    }

    private void start(Intent intent) {
        try {
            // NEW_TASK lets the intent start from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getContext(), "没有可用的应用");
        }
        dismiss();
    }

    private static TextView row(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels and truncated to an int.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static TextView action(Context context, String text, View.OnClickListener listener) {
        TextView tv = row(context, text, Color.parseColor("#333333"));
        tv.setOnClickListener(listener);
        return tv;
    }
}
