/*
 * A confirmation dialog with a message, a back button and a submit button. Their texts and the
 * listener come from the five-argument constructor. onCreate inflates logout_dialog, sets its
 * width to 80% of the screen, fills the three texts and wires the buttons: back only dismisses,
 * while submit calls the listener and then dismisses. With the one-argument constructor the
 * strings and listener stay null, so the texts are set to null and submit only dismisses.
 */
package com.quanodex.mingshi.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.mingshi.work.R;

/**
 * 退出Dialog
 */
public class LogoutDialog extends Dialog {

    private String contentStr;
    private String backStr;
    private String submitStr;
    private ILogoutListener selectStudentListener;

    private TextView content;
    private TextView back;
    private TextView submit;

    public interface ILogoutListener {
        void onLogoutClickListener();
    }

    public LogoutDialog(Context context) {
        super(context, R.style.dialog);
    }

    public LogoutDialog(Context context, String content, String back, String submit, ILogoutListener selectStudentListener) {
        super(context, R.style.dialog);
        this.contentStr = content;
        this.backStr = back;
        this.submitStr = submit;
        this.selectStudentListener = selectStudentListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.logout_dialog, null);
        setContentView(view);
        // setContentView has just attached the view, which is what gives a view inflated without a
        // parent its layout params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int screenWidth = JoyeEnvironment.Instance.getScreenWidth();
        // Example: a screen 720 pixels wide gives (int)(720 * 0.8) = 576.
        layoutParams.width = (int) (screenWidth * 0.8);
        view.setLayoutParams(layoutParams);
        // Tapping outside cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        content = TextView.class.cast(view.findViewById(R.id.content));
        back = TextView.class.cast(view.findViewById(R.id.back));
        submit = TextView.class.cast(view.findViewById(R.id.submit));
        content.setText(contentStr);
        back.setText(backStr);
        submit.setText(submitStr);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss. When the listener is null, the click only
                // dismisses the dialog.
                if (selectStudentListener != null) {
                    selectStudentListener.onLogoutClickListener();
                }
                dismiss();
            }
        });
    }
}
