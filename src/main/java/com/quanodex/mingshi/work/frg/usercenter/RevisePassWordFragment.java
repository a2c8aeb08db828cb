/*
 * Lets the signed-in user change their password. onCreateView binds the layout through
 * ButterKnife, and onActivityCreated shows the remembered username read-only. The confirm button
 * stays disabled until the current, new and confirm fields all hold text. Tapping confirm checks
 * the input locally and shows any failure in one reused alert dialog; only input that passes is
 * sent through NetWorkRequestDelegate. On a zero business code the sent password is stored in
 * RememberMe, a success dialog shows and the activity finishes two seconds later; onDestroy
 * cancels that timer and dismisses the dialog.
 */
package com.quanodex.mingshi.work.frg.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.utils.SimpleTextWatcher;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

public class RevisePassWordFragment extends Fragment {
    @Bind(R.id.email)
    EditText loginAccount;
    @Bind(R.id.current_follow_type)
    EditText currentPassword;
    @Bind(R.id.current_follow_type_icon)
    EditText newPassword;
    @Bind(R.id.current_follow_type_text)
    EditText comfirmPassword;
    @Bind(R.id.email_sign_in_button)
    Button comfirm;
    @Bind(R.id.ctb_btn_back)
    TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    TextView ctbTitleLabel;

    private ECAlertDialog dialog;
    private View dialogView;
    private ImageView dialogIcon;
    private TextView dialogTv;
    /**
     * The new password as sent in the last request.
     */
    private volatile String sentPasswd;
    /**
     * 延迟finish()
     */
    Timer timer;
    /**
     * Timer runs this on its own background thread, so the finish is posted to the UI thread. A
     * single TimerTask instance can be scheduled only once.
     */
    TimerTask delayFinish = new TimerTask() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }
    };
    private View.OnClickListener comfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is created on first use, before any branch writes its icon and text.
            newDialog();
            // Checks run in a fixed order and only the first failure is shown: empty new or
            // current password, current password not equal to the RememberMe value, new and
            // confirm differing, new equal to current, then new shorter than six characters. For
            // example, with a correct current password and new and confirm both "abc12", the first
            // four checks pass and the length check stops it, since 5 < 6.
            if(!StringUtils.isEmpty(newPassword.getText().toString())&&!StringUtils.isEmpty(currentPassword.getText().toString())) {
                if (!currentPassword.getText().toString().equals(RememberMe.get().getPasswd())) {
                    dialogIcon.setImageResource(R.drawable.ico_cuowu);
                    dialogTv.setText(R.string.current_password_error);
                    dialog.show();
                } else if (!newPassword.getText().toString().equals(comfirmPassword.getText().toString())
                        ) {
                    dialogIcon.setImageResource(R.drawable.ico_cuowu);
                    dialogTv.setText(R.string.new_password_error);
                    dialog.show();
                }else if(newPassword.getText().toString().equals(currentPassword.getText().toString()))
                {
                    dialogIcon.setImageResource(R.drawable.ico_cuowu);
                    dialogTv.setText(R.string.new_password_error3);
                    dialog.show();
                }
                else if(newPassword.getText().toString().length()<6){
                    dialogIcon.setImageResource(R.drawable.ico_cuowu);
                    dialogTv.setText(R.string.new_password_error2);
                    dialog.show();
                }
                else {
                    revisePassWord();
                }
            }
            else {
                dialogIcon.setImageResource(R.drawable.ico_cuowu);
                dialogTv.setText(R.string.input_password_to_send);
                dialog.show();
            }
        }
    };

    /**
     * Used by textWacher; a field counts as ready when its text is non-empty.
     */
    private boolean editTextIsReady(EditText editText) {
        return !StringUtils.isEmpty(editText.getText().toString());
    }

    private ObserverImplFlower<com.quanodex.mingshi.work.entity.EduCommResponse> revisePassWordResponse =
            new ObserverImplFlower<com.quanodex.mingshi.work.entity.EduCommResponse>(){
                @Override
                public void onNext(com.quanodex.mingshi.work.entity.EduCommResponse o) {
                    newDialog();
                    // Business code 0 is the only success case; any other code shows the server's
                    // result message in the error dialog.
                    if (o.getBusinessCode() == 0) {
                        // RememberMe is updated first, so the current-password check in
                        // comfirmListener matches the new password from now on.
                        resetPassWord();
                        dialogIcon.setImageResource(R.drawable.ico_zhengque);
                        dialogTv.setText(R.string.new_password_ok);
                        dialog.show();
                        // The timer is created once and reused; onDestroy cancels it, so the
                        // delayed finish does not run after the fragment is gone.
                        if (timer == null) {
                            timer = new Timer();
                        }
                        timer.schedule(delayFinish, 2000);
                    } else {
                        dialogIcon.setImageResource(R.drawable.ico_cuowu);
                        dialogTv.setText(o.getResultMessage());
                        dialog.show();
                    }
                }
            };

    /**
     * Stores sentPasswd, the value captured when the request was built, not the field's current
     * text, so edits made while the request runs are not saved.
     */
    private void resetPassWord(){
        RememberMe.get().setPasswd(sentPasswd);
    }

    /**
     * Builds the dialog and finds its icon and text views only once; later calls keep the existing
     * dialog, and callers change only its icon and text.
     */
    private void newDialog() {
        if (dialog == null) {
            dialog = new ECAlertDialog(getContext());
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.common_notice_dialog, null);
            dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);
            dialogTv = (TextView) dialogView.findViewById(R.id.text);
            dialog.setContentView(dialogView);
        }
    }

    private void revisePassWord(){
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                revisePassWordResponse, new IRetrofitCallServer<EduCommResponse>() {
                    @Override
                    public Observable<EduCommResponse> onCallServer() {
                        // The new password is captured here, when the request is built, so
                        // resetPassWord later stores exactly what the server received.
                        sentPasswd = newPassword.getText().toString();
                        return ManagerApi.getIns().updatePersonalUserPassword(AppHelper.getIUser().getToken(),
                                AppHelper.getIUser().getAccount(),
                                currentPassword.getText().toString(),
                                sentPasswd);
                    }
                });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_revise_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        comfirm.setOnClickListener(comfirmListener);
        // The button starts disabled. textWacher enables it only when all three password fields
        // are non-empty, which is why the click handler never checks the confirm field for
        // emptiness.
        setComfirmButton(false);
        loginAccount.setText(RememberMe.get().getUsername());
        // The account field only displays the remembered username and cannot be edited.
        loginAccount.setClickable(false);
        loginAccount.setEnabled(false);
        ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ctbTitleLabel.setText(R.string.modify_password);
        newPassword.addTextChangedListener(textWacher);
        currentPassword.addTextChangedListener(textWacher);
        comfirmPassword.addTextChangedListener(textWacher);
    }

    /**
     * Attached to all three password fields, so any edit re-checks whether the button can be
     * enabled.
     */
    private TextWatcher textWacher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (editTextIsReady(currentPassword)
                    && editTextIsReady(comfirmPassword)
                    && editTextIsReady(newPassword)) {
                setComfirmButton(true);
            } else {
                setComfirmButton(false);
            }
        }
    };

    /**
     * The enabled state and the background colour are always changed together.
     */
    private void setComfirmButton(boolean enable) {
        if (enable) {
            comfirm.setEnabled(true);
            comfirm.setBackgroundColor(Color.parseColor("#ff78D8FF"));
        } else {
            comfirm.setEnabled(false);
            comfirm.setBackgroundColor(Color.parseColor("#D6D7DC"));
        }
    }


    @Override
    public void onDestroyView() {
        // ButterKnife.unbind clears the view fields that were set in onCreateView.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Timer.cancel drops the pending delayed finish if the fragment is destroyed within the
        // two seconds.
        if (timer != null) {
            timer.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TaskUtils.onDestroy(revisePassWordResponse);
        super.onDestroy();
    }
}
