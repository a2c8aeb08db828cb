/*
 * Runs an IExecutor behind a GIF progress dialog and turns its failures into messages for the
 * user. The background step first checks connectivity, then executes. On ExecuteException it
 * builds the inherited errormsg from string resources, or, for 400 and 500 responses whose body
 * holds resultMessage, from the server's own text. A resultCode of 13 replaces that message with a
 * flag constant, which ProgressDialogWrapper.error recognises to skip the toast. On completion the
 * executor and result go to IDataPopulate.onData.
 */
package com.quanodex.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zalvetra.gifview.ProgressGifDialog;
import com.google.gson.JsonParseException;
import com.prileria.android.net.NetworkHelper;
import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.ProgressErrorException;
import com.quanodex.app.communication.R;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StandarJsonServiceAsyncTask<T> extends ProgressAsyncTask<Void, Integer, T> {
    protected Context context;
    protected IExecutor<T> executor;
    protected IDataPopulate<T> populate;
    protected T t;
    /**
     * Sentinel passed as both messages of the error built for resultCode 13; ProgressDialogWrapper
     * compares the dialog message against it.
     */
    private static final String JALDERIA_TOKEN_ERROR_FLAG = "JALDERIA_TOKEN_ERROR_FLAG";

    /**
     * Resources are read from context at once, so context must be non-null at construction.
     */
    public StandarJsonServiceAsyncTask(IExecutor<T> executor, IDataPopulate<T> populate, Context context, String taskName) {
        super(context.getResources(), taskName);
        this.context = context;
        this.executor = executor;
        this.populate = populate;
    }

    @Override
    protected T doInBackgroundHandledCancel(Void[] params) {
        T resp = null;
        try {
            //判断网络是否连接
            if (NetworkHelper.get().isConnected()) {
                resp = executor.execute();
            } else {
                // With no connection execute is never called, so resp stays null and onError is
                // not called.
                errormsg = new ProgressErrorException(res.getString(R.string.at_err_network_abnormal), res.getString(R.string.at_err_network_abnormal));
            }
        } catch (ExecuteException e) {
            // Only the direct cause is examined; a null cause or an unrecognised type falls back
            // to the connection-server message.
            Throwable cause = e.getCause();
            if (cause != null) {
                if (cause instanceof UnknownHostException) {
                    errormsg = new ProgressErrorException(res.getString(R.string.at_err_network_abnormal), res.getString(R.string.at_err_network_abnormal));
                } else if (cause instanceof JsonParseException) {
                    errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_protocol_illegalentity), res.getString(R.string.at_err_as_protocol_illegalentity), e);
                    //设置服务端对外提示信息
                } else if (cause instanceof HttpResponseException) {
                    // Example: errcode 500 with a body holding resultMessage and resultCode 13
                    // ends with the flag message; errcode 500 with a plain body ends with
                    // at_err_as_internal.
                    int errcode = HttpResponseException.class.cast(cause).getErrorcode();
                    if (400 == errcode || 500 == errcode) {
                        String resultMsgFlag = "resultMessage";
                        String resultCodeFlag = "resultCode";
                        String errorMsg = HttpResponseException.class.cast(cause).getErrmsg();
                        // Parsing is attempted only when the raw body contains the text
                        // resultMessage; a body that is not a valid JSON object throws
                        // JSONException, which is printed and leaves errormsg as it was.
                        if (StringUtils.isNotBlank(errorMsg) && errorMsg.contains(resultMsgFlag)) {
                            try {
                                JSONObject json = new JSONObject(errorMsg);
                                if (json.has(resultMsgFlag)) {// 如果包含resultMessage,出现这个字段一般是后台的错误，需要将错误信息显示给用户看
                                    String retMsg = json.getString(resultMsgFlag);
                                    // getString throws JSONException if resultCode is absent,
                                    // before errormsg is assigned, so such a body falls through to
                                    // the default message below.
                                    String resultCode = json.getString(resultCodeFlag);
                                    errormsg = new ProgressErrorException(retMsg, retMsg, e);
                                    // Overwrites the server message just set, so resultCode 13
                                    // never shows its text.
                                    if (resultCode.equals("13")) { // 如果resultCode = 13,需要专门对token已过期做处理
                                        errormsg = new ProgressErrorException(JALDERIA_TOKEN_ERROR_FLAG, JALDERIA_TOKEN_ERROR_FLAG, e);
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Reached when nothing above assigned errormsg: 400 maps to
                        // at_err_as_protocol_illegal400 and 500 to at_err_as_internal.
                        if (errormsg == null) {
                            int msgId = 400 == errcode ? R.string.at_err_as_protocol_illegal400 : R.string.at_err_as_internal;
                            errormsg = new ProgressErrorException(res.getString(msgId), res.getString(msgId), e);
                        }
                    } else if (400 == errcode || 404 == errcode) {
                        errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_protocol_illegal400), res.getString(R.string.at_err_as_protocol_illegal400), e);
                    } else if (401 == errcode || 403 == errcode) {
                        errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_protocol_illegal401), res.getString(R.string.at_err_as_protocol_illegal401), e);
                    } else {
                        // Any other status, such as 502 or 409, lands here.
                        errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_internal), res.getString(R.string.at_err_as_internal), e);
                    }
                } else {
                    errormsg = new ProgressErrorException(res.getString(R.string.at_err_connection_server), res.getString(R.string.at_err_connection_server), e);
                }
            } else {
                errormsg = new ProgressErrorException(res.getString(R.string.at_err_connection_server), res.getString(R.string.at_err_connection_server), e);
            }
            // Runs only on ExecuteException, after errormsg is set, so overrides can read it.
            onError(e);
        }
        return resp;
    }

    protected void onError(ExecuteException e) {

    }

    @Override
    protected void onPostExecuteHandledCancelException(T result) {
        populate.onData(executor, result);
    }

    @Override
    protected void onCancelledProgressDismissed(T result) {

    }

    @Override
    protected IProgressable<Integer> createProgress() {
        // Builds a fresh dialog wrapper from the stored context each time it is called.
        return new ProgressDialogWrapper(context);
    }

    /**
     * Adapts ProgressGifDialog to IProgressable; setMax, update and setCanceledOnTouchOutside do
     * nothing, so progress values and later touch-outside changes have no effect.
     */
    static class ProgressDialogWrapper implements IProgressable<Integer> {

        private ProgressGifDialog progressdlg;
        private Context context;

        public ProgressDialogWrapper(Context context) {
            progressdlg = new ProgressGifDialog(context);
            // GIF对话框不能在点击屏幕的时候消失
            progressdlg.setCanceledOnTouchOutside(false);
            this.context = context;
        }

        /**
         * Unlike the one-argument constructor, this one does not turn off cancel on touch outside.
         */
        @SuppressWarnings("unused")
        public ProgressDialogWrapper(Context context, int theme) {
            progressdlg = new ProgressGifDialog(context, theme);
            this.context = context;
        }

        @Override
        public void setMax(int max) {
        }

        @Override
        public void setCancelable(boolean cancel) {
            progressdlg.setCancelable(cancel);
        }

        @Override
        public void show() {
            progressdlg.show();
        }

        @Override
        public void update(Integer value) {
        }

        @Override
        public void dismiss() {
            progressdlg.dismiss();
        }

        @Override
        public void error(ProgressErrorException e) {
            // Closes the dialog if it is still open before any toast, so an error leaves no
            // spinner on screen.
            if (progressdlg.isShowing()) {
                progressdlg.dismiss();
            }
            // token过期时不提示
            if (!e.getDlgMessage().equals(JALDERIA_TOKEN_ERROR_FLAG)) {
                // Long toast of the dialog message; getDlgMessage must be non-null, since equals
                // is called on it just above.
                Toast.makeText(context, e.getDlgMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean isShowing() {
            return progressdlg.isShowing();
        }

        @Override
        public void setOnDismissListener(DialogInterface.OnDismissListener lst) {
            progressdlg.setOnDismissListener(lst);
        }

        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
        }

        @Override
        public boolean isDismissAuto() {
            // Returns true whatever the dialog state.
            return true;
        }

    }

}
