/* Stand-in for the iFlytek MSC speech SDK's ui.RecognizerDialogListener: results of the SDK's own
 * listening dialog. */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
