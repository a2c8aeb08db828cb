/*
 * Builds an AlertDialog from notice_dialog_layout that shows a title and a single button, which
 * only dismisses. Everything is created in the constructor through init, so show and dismiss can
 * be called right away. Both check the current showing state, so repeated calls do nothing extra.
 */
package com.quanodex.mingshi.work.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;

public class NoticeDialogDelegate {
    private View view;
    private AlertDialog.Builder builder;

    private AlertDialog dialog;

    private String title;

    private String nagativeButton;

    private Context context;

    public NoticeDialogDelegate(Context context, String title) {
        this.context = context;
        // The button text is set before init runs because init copies it into the layout. Changing
        // the field later would not update the view.
        this.nagativeButton = "确认";

        // Like the button text, the title must be assigned before init copies it into the view.
        this.title = title;
        init();
    }

    private void init() {
        builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.notice_dialog_layout, null);

        TextView.class.cast(view.findViewById(R.id.tv_dialog_comfrime)).setText(nagativeButton);


        TextView.class.cast(view.findViewById(R.id.tv_dialog_title)).setText(title);

        view.findViewById(R.id.tv_dialog_comfrime).setOnClickListener(nagativeClickListener);

        builder.setView(view);
        dialog = builder.create();
    }

    /**
     * This is a field initializer, so it runs before the constructor body calls init and attaches
     * the listener.
     */
    private View.OnClickListener nagativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
