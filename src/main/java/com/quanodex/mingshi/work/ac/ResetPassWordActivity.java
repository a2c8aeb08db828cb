/*
 * Runs a phone-based password reset screen: the user requests a verification code, enters it, and
 * the server resets the password of the matching account. The send button starts two chained
 * requests, a phone check and then a code send, and a successful send starts a one-second Handler
 * countdown. timeAdded and sendPending are shared by the Handler, the text watcher and the
 * observers, and together decide whether the send button follows the phone field. The confirm
 * button chains code verification, a user lookup by phone, and either a direct reset or a
 * selection dialog when several users match.
 */
package com.quanodex.mingshi.work.ac;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.IdentifyManagerUser;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.utils.SimpleTextWatcher;
import com.quanodex.mingshi.work.utils.StatusBarCompat;
import com.quanodex.mingshi.work.widget.ResetPassWordDialog;

import rx.Observable;

public class ResetPassWordActivity extends FragmentActivity implements ResetPassWordDialog.ISelectDataListener,View.OnClickListener{

    @Bind(R.id.email)
    EditText telEt;
    @Bind(R.id.password)
    EditText identifierEt;
    @Bind(R.id.sendButton)
    TextView getIdentifier;
    @Bind(R.id.email_sign_in_button)
    Button comfrime;
    @Bind(R.id.back)
    TextView back;

    /**
     * Milliseconds between countdown ticks, passed to sendEmptyMessageDelayed.
     */
    private final int TIMEDELAYED=1000;//1秒刷新一次
    private final int DELAYEDTIMELENGTH=60;//倒数60秒
    /**
     * Seconds still to show; it equals DELAYEDTIMELENGTH exactly when no countdown is running, and
     * the text watcher relies on that.
     */
    private int timeAdded=DELAYEDTIMELENGTH;//计时开始
    private ResetPassWordDialog resetPassWordDialog;
    /**
     * Set on a send click and cleared on a server rejection, on some errors, or at countdown end;
     * while it is true the text watcher leaves the button alone.
     */
    private boolean sendPending=false;//发送请求未完成或倒数未结束

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so ticks may update views directly.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace from 60: the label shows 60, the next tick is queued, and timeAdded drops
                // to 59; this repeats until 1 is shown and timeAdded becomes 0, so about 60
                // seconds after the start the else branch runs.
                if (timeAdded >= 1) {
                    setIdentifierUnEnable2(timeAdded);
                    handler.sendEmptyMessageDelayed(1, TIMEDELAYED);
                    timeAdded--;
                } else {
                    timeAdded=DELAYEDTIMELENGTH;//计时结束，重置时间
                    sendPending=false;
                    // The button is re-evaluated from the current field text because the watcher
                    // ignored any edits made during the countdown.
                    checkTelNum(telEt.getText().toString());//计时结束，恢复按钮状态
                    // checkTelNum only sets the enabled state, so the countdown label has to be
                    // replaced separately.
                    getIdentifier.setText(R.string.get_identify_code);
                }
            }
        }
    };

    /**
     * Keeps the send button's enabled state following the phone field whenever no countdown is
     * shown and no send request is pending.
     */
    private TextWatcher phoneNumTextWatcher =new SimpleTextWatcher(){
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Returning here keeps a typed number from re-enabling the button while a request or
            // countdown is in progress.
            if (sendPending || timeAdded != DELAYEDTIMELENGTH){//倒数没结束的时候，不需要处理
                return;
            }
            checkTelNum(s.toString());
        }
    };

    /**
     * Enables the send button only when StringUtils.isEmpty reports the text as not empty; the
     * number's format is not checked.
     */
    private void checkTelNum(String telNum) {
        if (StringUtils.isEmpty(telNum.toString())) {
            getIdentifier.setEnabled(false);
        } else {
            getIdentifier.setEnabled(true);
        }
    }

    /**
     * Called when the server rejects a phone check or code send. It clears the pending flag so the
     * watcher resumes, and re-enables the button without a countdown.
     */
    private void setIdentifierEnable(){
        sendPending=false;
        getIdentifier.setEnabled(true);
        getIdentifier.setText(R.string.get_identify_code);
    }

    /**
     * Disables the button but keeps its normal label while the request chain runs; the countdown
     * label appears only after the code is sent.
     */
    private void setIdentifierUnEnable(){
        getIdentifier.setEnabled(false);
        getIdentifier.setText(R.string.get_identify_code);
    }

    /**
     * The get_identify_code_delayed string is formatted with the remaining seconds as its single
     * argument.
     */
    private void setIdentifierUnEnable2(int seconds){
        getIdentifier.setEnabled(false);
        getIdentifier.setText(String.format(getResources().getString(R.string.get_identify_code_delayed),seconds));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forget_password);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.base_color));
        initView();
    }

    private void initView() {
        telEt.addTextChangedListener(phoneNumTextWatcher);
        back.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线
        back.getPaint().setAntiAlias(true);//抗锯齿
        back.setOnClickListener(this);
        getIdentifier.setOnClickListener(this);
        comfrime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sendButton:
                // Disabling blocks repeated taps until the chain ends, and sendPending stops the
                // watcher from re-enabling the button meanwhile.
                sendPending=true;
                setIdentifierUnEnable();
                checkPhoneInUse();
                break;
            case R.id.email_sign_in_button:
                // Both fields are checked locally, so no verification request goes out with an
                // empty phone or code; only the first empty field is reported.
                if (StringUtils.isEmpty(telEt.getText().toString())) {
                    ToastUtil.showMessage(R.string.num_cant_be_null);
                    return;
                }
                if (StringUtils.isEmpty(identifierEt.getText().toString())) {
                    ToastUtil.showMessage(R.string.please_input_verifycode);
                    return;
                }
                checkPhoneVarifyCode();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * First step of the send chain: only a successful phone check goes on to send the code;
     * otherwise the server message is shown and the button is restored.
     */
    private ObserverImplFlower<EduCommResponse> checkPhoneInUseResponse=new ObserverImplFlower<EduCommResponse>(){
        @Override
        public void onNext(EduCommResponse educommresponse) {
            if (educommresponse.isSuccess()) {
                sendSimpleVerifyCode();
            } else {
                setIdentifierEnable();
                ToastUtil.showMessage(educommresponse.getResultMessage());
            }
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // sendPending is cleared unless isTokenExection() reports true; after that, the next
            // edit of the phone field sets the button state through the watcher.
            if (!isTokenExection()) {
                sendPending=false;
            }
        }
    };
    private void checkPhoneInUse(){
        NetWorkRequestDelegate.getInstance().excuteRequest(this, checkPhoneInUseResponse, new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                return ManagerApi.getIns().checkPhoneInUse(telEt.getText().toString());
            }
        });
    }

    /**
     * Second step: a successful send starts the countdown at once with message 1 and tells the
     * user the code has gone out.
     */
    private ObserverImplFlower<EduCommResponse> sendSimpleVarifyCodeResponse =new ObserverImplFlower<EduCommResponse>(){
        @Override
        public void onNext(EduCommResponse educommresponse) {
            if (educommresponse.isSuccess()) {
                handler.sendEmptyMessage(1);
                ToastUtil.showMessage(R.string.identify_code_send);
            } else {
                setIdentifierEnable();
                ToastUtil.showMessage(educommresponse.getResultMessage());
            }
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (!isTokenExection()) {
                sendPending=false;
            }
        }
    };
    private void sendSimpleVerifyCode(){
        NetWorkRequestDelegate.getInstance().excuteRequest(this, sendSimpleVarifyCodeResponse, new IRetrofitCallServer<EduCommResponse>() {

            @Override
            public Observable<EduCommResponse> onCallServer() {
                return ManagerApi.getIns().sendSimpleVerifyCode(telEt.getText().toString());
            }
        });
    }

    /**
     * A successful verification moves on to looking up the users tied to the phone; a failure only
     * shows the server message and leaves both fields as typed.
     */
    private ObserverImplFlower<EduCommResponse> checkPhoneVarifyCodeResponse =new ObserverImplFlower<EduCommResponse>(){
        @Override
        public void onNext(EduCommResponse educommresponse) {
            if (educommresponse.isSuccess()) {
                getUserSimpleInfoByContact();
            } else {
                ToastUtil.showMessage(educommresponse.getResultMessage());
            }
        }
    };
    private void checkPhoneVarifyCode(){
        NetWorkRequestDelegate.getInstance().excuteRequest(this, checkPhoneVarifyCodeResponse, new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                return ManagerApi.getIns().checkPhoneVarifyCode(telEt.getText().toString(), identifierEt.getText().toString());
            }
        });
    }

    /**
     * The number of users returned decides the path: more than one opens the selection dialog,
     * exactly one is reset at once, and a null or empty list produces no visible result.
     */
    private ObserverImplFlower<XBCommonDataResponse<IdentifyManagerUser>> getUserSimpleInfoByContactResponse =new ObserverImplFlower<XBCommonDataResponse<IdentifyManagerUser>>(){
        @Override
        public void onNext(XBCommonDataResponse<IdentifyManagerUser> xbCommonDataResponse) {
            if (xbCommonDataResponse.isSuccess()) {
                if (!CollectionUtils.isEmpty(xbCommonDataResponse.getData()) && xbCommonDataResponse.getData().size() > 1) {
                    //弹出选择框
                    if (resetPassWordDialog == null) {
                        resetPassWordDialog = new ResetPassWordDialog(ResetPassWordActivity.this, ResetPassWordActivity.this);
                    }
                    resetPassWordDialog.show();
                    resetPassWordDialog.setCanceledOnTouchOutside(false);
                    resetPassWordDialog.setData(xbCommonDataResponse.getData());
                } else if (!CollectionUtils.isEmpty(xbCommonDataResponse.getData()) && xbCommonDataResponse.getData().size() == 1) {

                    resetPassword(xbCommonDataResponse.getData().get(0));
                }
            } else {
                ToastUtil.showMessage(xbCommonDataResponse.getResultMessage());
            }
        }
    };
    private void getUserSimpleInfoByContact(){
        NetWorkRequestDelegate.getInstance().excuteRequest(this, getUserSimpleInfoByContactResponse, new IRetrofitCallServer<XBCommonDataResponse<IdentifyManagerUser>>() {
            @Override
            public Observable<XBCommonDataResponse<IdentifyManagerUser>> onCallServer() {
                return ManagerApi.getIns().getUserSimpleInfoByContact(telEt.getText().toString());
            }
        });
    }


    /**
     * The user id comes from the chosen entry; both the single-match path and the dialog callback
     * end here.
     */
    private void resetPassword(final IdentifyManagerUser identifyManagerUser){
        NetWorkRequestDelegate.getInstance().excuteRequest(this, resetPassword, new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                return ManagerApi.getIns().resetPassword(identifyManagerUser.getUserId());
            }
        });
    }

    /**
     * On success the activity returns RESULT_OK to its caller and closes; on failure it stays open
     * and shows the server message.
     */
    private ObserverImplFlower<EduCommResponse> resetPassword=new ObserverImplFlower<EduCommResponse>(){
        @Override
        public void onNext(EduCommResponse educommresponse) {
            if (educommresponse.isSuccess()) {
                ToastUtil.showMessage(R.string.new_password_send);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.showMessage(educommresponse.getResultMessage());
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removing any pending message 1 stops the countdown from touching views after the
        // activity is gone.
        if (handler!=null){
            handler.removeMessages(1);
        }
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if (resetPassWordDialog!=null&&resetPassWordDialog.isShowing()){
            resetPassWordDialog.dismiss();
        }
        // All five observer fields are passed here, one for each kind of request this screen
        // issues.
        TaskUtils.onDestroy(resetPassword);
        TaskUtils.onDestroy(getUserSimpleInfoByContactResponse);
        TaskUtils.onDestroy(checkPhoneVarifyCodeResponse);
        TaskUtils.onDestroy(sendSimpleVarifyCodeResponse);
        TaskUtils.onDestroy(checkPhoneInUseResponse);
        super.onDestroy();
    }

    /**
     * Callback for the user picked from several matches; that user's password is reset the same
     * way as a single match.
     */
    @Override
    public void onSureBtnClickListener(IdentifyManagerUser iItemSelect) {
        resetPassword(iItemSelect);
    }
}
