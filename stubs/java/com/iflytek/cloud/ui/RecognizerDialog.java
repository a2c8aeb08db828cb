/* Stand-in for the iFlytek MSC speech SDK's ui.RecognizerDialog, the SDK's own listening dialog.
 * No window is shown: show() runs one session that ends at once (as the SDK's dialog ends by itself
 * when the speaker stops), giving the listener the next text queued with
 * SpeechRecognizer.queueRecognizedText() as one last result, or SpeechError 10118 (no speech) when
 * nothing is queued. Callbacks come on the main thread. */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;
    private boolean showing;

    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    /** Same queue as SpeechRecognizer.queueRecognizedText. */
    public static void queueRecognizedText(String text) {
        SpeechRecognizer.queueRecognizedText(text);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        final String text = SpeechRecognizer.takeRecognizedText();
        final RecognizerDialogListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                showing = false;
                if (target == null) {
                    return;
                }
                if (text != null) {
                    target.onResult(SpeechRecognizer.buildResult(1, text), true);
                } else {
                    target.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦."));
                }
            }
        });
    }
}
