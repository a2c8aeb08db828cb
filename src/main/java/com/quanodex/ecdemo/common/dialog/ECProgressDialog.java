package com.quanodex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and a line of text, used while something is being posted.
 * When the user cancels it, the task handed in by {@link #setmAsyncTask} is cancelled and the
 * {@link DialogCancelCallBackListener} is told.
 */
public class ECProgressDialog extends Dialog {

    /** Told when the user cancels the dialog (back key or touch outside when cancelable). */
    public interface DialogCancelCallBackListener {
        void onCancelCallBack();
    }

    private TextView mTextView;
    private AsyncTask<?, ?, ?> mAsyncTask;
    private DialogCancelCallBackListener mCancelCallBackListener;

    public ECProgressDialog(Context context) {
        this(context, null);
    }

    public ECProgressDialog(Context context, int resId) {
        this(context, context.getString(resId));
    }

    public ECProgressDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setPressText(text);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mAsyncTask != null && mAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mAsyncTask.cancel(true);
                }
                mAsyncTask = null;
                if (mCancelCallBackListener != null) {
                    mCancelCallBackListener.onCancelCallBack();
                }
            }
        });
    }

    private LinearLayout buildContent(Context context) {
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        root.setBackgroundDrawable(bg);

        ProgressBar bar = new ProgressBar(context);
        root.addView(bar, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        root.addView(mTextView, lp);
        return root;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Sets the text shown beside the spinner; an empty text hides the label. */
    public void setPressText(CharSequence text) {
        mTextView.setText(text);
        mTextView.setVisibility(text == null || text.length() == 0 ? android.view.View.GONE
                : android.view.View.VISIBLE);
    }

    /** The task that a cancel of this dialog stops. */
    public void setmAsyncTask(AsyncTask<?, ?, ?> asyncTask) {
        mAsyncTask = asyncTask;
    }

    public void setDialogCancelCallBackListener(DialogCancelCallBackListener listener) {
        mCancelCallBackListener = listener;
    }
}
