/*
 * Shows a one-button message dialog built once in the constructor: a title and a view labelled 确认
 * that only dismisses the dialog.
 */
package com.quanodex.mingshi.work.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

public class ComfrimeDialogDelegate {
    private android.app.AlertDialog.Builder builder;

    private android.app.AlertDialog dialog;
    private Context context;
    private String title;
    /**
     * Holds the label of the single button, tv_dialog_comfrime, which closes the dialog.
     */
    private String negativeButton = "确认";
    private View view;

    private View.OnClickListener nagativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    public ComfrimeDialogDelegate(Context context, String title) {

        this.context = context;
        this.title = title;
        initDialog();
    }

    /**
     * Inflates with a null parent and hands the view to AlertDialog.Builder, so the layout
     * supplies the only button.
     */
    private void initDialog() {
        this.view = LayoutInflater.from(context).inflate(R.layout.comfrime_dialog_layout, null);
        TextView.class.cast(view.findViewById(R.id.tv_dialog_comfrime)).setText(negativeButton);
        TextView.class.cast(view.findViewById(R.id.tv_dialog_title)).setText(title);
        view.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(nagativeClickListener);
        this.builder = new AlertDialog.Builder(context);
        this.builder.setView(view);
        this.dialog = this.builder.create();
    }

    /**
     * Updates the live title view as well, so it takes effect after the dialog is created.
     */
    public void setTitle(String title) {
        this.title = title;
        TextView.class.cast(view.findViewById(R.id.tv_dialog_title)).setText(title);
    }

    /**
     * Skips show when the dialog is already visible.
     */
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

}
