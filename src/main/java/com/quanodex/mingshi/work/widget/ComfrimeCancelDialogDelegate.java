/*
 * Wraps an AlertDialog whose content is a custom layout with a title, a cancel view and a confirm
 * view. Cancel always dismisses the dialog, and confirm runs the caller's listener. The view and
 * the dialog are built once by initDialog in either constructor. The setters update both the
 * stored field and the live TextView, so changes appear even after the dialog exists. show and
 * dismiss check isShowing first, so repeated calls do nothing.
 */
package com.quanodex.mingshi.work.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

public class ComfrimeCancelDialogDelegate {
    private android.app.AlertDialog.Builder builder;

    private android.app.AlertDialog dialog;

    private String title;

    private View view;
    private String positiveButton;
    private String negativeButton;
    private View.OnClickListener positiveClickListener;
    private Context context;

    /**
     * References dialog, which initDialog assigns before any click can happen.
     */
    private View.OnClickListener nagativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    public ComfrimeCancelDialogDelegate(String title, String positiveButton, String negativeButton, View.OnClickListener positiveClickListener, Context context) {
        this.title = title;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.positiveClickListener = positiveClickListener;
        this.context = context;
        initDialog();
    }

    /**
     * Uses 确认 and 取消 as the confirm and cancel labels.
     */
    public ComfrimeCancelDialogDelegate(View.OnClickListener positiveClickListener, Context context, String title) {
        this.positiveClickListener = positiveClickListener;
        this.positiveButton = "确认";
        this.negativeButton = "取消";
        this.context = context;
        this.title = title;
        initDialog();
    }

    private void initDialog() {
        // Inflating with a null parent drops the root's layout params, so the AlertDialog frame
        // decides the content size.
        this.view = LayoutInflater.from(context).inflate(R.layout.comfrime_cancel_dialog_layout, null);
        TextView.class.cast(view.findViewById(R.id.tv_dialog_cancel)).setText(negativeButton);
        TextView.class.cast(view.findViewById(R.id.tv_dialog_comfrime)).setText(positiveButton);
        TextView.class.cast(view.findViewById(R.id.tv_dialog_title)).setText(title);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(nagativeClickListener);
        // The caller's listener is attached as given and does not close the dialog, so a listener
        // that wants the dialog closed must call dismiss itself.
        view.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(positiveClickListener);
        this.builder = new AlertDialog.Builder(context);
        // Only the custom view is used, and no builder buttons are added, so all buttons come from
        // the layout.
        this.builder.setView(view);
        this.dialog = this.builder.create();
    }

    public void setTitle(String title) {
        this.title = title;
        TextView.class.cast(view.findViewById(R.id.tv_dialog_title)).setText(title);
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
        TextView.class.cast(view.findViewById(R.id.tv_dialog_comfrime)).setText(positiveButton);
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
        TextView.class.cast(view.findViewById(R.id.tv_dialog_cancel)).setText(negativeButton);
    }

    /**
     * Replaces the listener on the live confirm view, and the field just mirrors it.
     */
    public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        view.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(positiveClickListener);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * dialog is always assigned by the constructors, so no null check is needed here.
     */
    public void setCanceledOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
    }

    public void setCancelable(boolean b) {
        dialog.setCancelable(b);
    }

    /**
     * The color is applied only to the view and is not stored in a field.
     */
    public void setTitleColor(int color) {
        TextView.class.cast(view.findViewById(R.id.tv_dialog_title)).setTextColor(color);
    }
}
