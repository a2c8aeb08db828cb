/*
 * Shows a fixed-width update prompt whose title, content title, content text, cancel-icon
 * visibility and two click listeners are stored by chained setters and applied to the views only
 * in onCreate. Each setter returns the dialog, so the calls can be chained before show. These
 * fields are read only in onCreate, so values set after the dialog has been created do not reach
 * the views.
 */
package com.quanodex.mingshi.work.vu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.FixedWidthDialog;

public class AppUpdateDialog extends FixedWidthDialog {
    /**
     * These view references stay null until onCreate looks them up in app_update_dialog.
     */
    private Button updateBtn = null;
    private ImageView cancelBtn = null;
    private TextView titleTV = null;
    private TextView contentTitleTV = null;
    private TextView contentTextTV = null;
    private String titleText;
    private String contentTitle;
    private String contentText;
    private boolean cancelBtnVisibility;
    private android.view.View.OnClickListener updateListener;
    private android.view.View.OnClickListener cancelListener;

    public AppUpdateDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_dialog);
        updateBtn = (Button) findViewById(R.id.updateBtn);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        titleTV = (TextView) findViewById(R.id.titleTV);
        contentTitleTV = (TextView) findViewById(R.id.contentTitleTV);
        contentTextTV = (TextView) findViewById(R.id.contentTextTV);
        // A null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(titleText))
            titleTV.setText(titleText);
        if (!TextUtils.isEmpty(contentTitle))
            contentTitleTV.setText(contentTitle);
        if (!TextUtils.isEmpty(contentText))
            contentTextTV.setText(contentText);
        if (cancelBtnVisibility) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the other views
            // do not move.
            cancelBtn.setVisibility(View.INVISIBLE);
        }
        // A listener that was never set is null, and the button then has no click handler.
        updateBtn.setOnClickListener(updateListener);
        cancelBtn.setOnClickListener(cancelListener);

    }

    public AppUpdateDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public AppUpdateDialog setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public AppUpdateDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    /**
     * Looks the view up at call time, so it works only after onCreate has set the content view.
     * resid is a view id and res a background resource.
     */
    public AppUpdateDialog setViewBackground(int resid, int res) {
        findViewById(resid).setBackgroundResource(res);
        return this;
    }

    public AppUpdateDialog setCancelBtnListenter(android.view.View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * true shows the cancel icon. false, which is also the default, hides it.
     */
    public AppUpdateDialog setCancelBtnVisiable(boolean cancelBtnInVisibility) {
        this.cancelBtnVisibility = cancelBtnInVisibility;
        return this;
    }

    public AppUpdateDialog setUpdateBtnListenter(android.view.View.OnClickListener listener) {
        updateListener = listener;
        return this;
    }
}
