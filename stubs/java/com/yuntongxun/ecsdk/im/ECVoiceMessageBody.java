/* Stand-in for the Yuntongxun IM SDK's ECVoiceMessageBody: a voice message's content, the recorded file
 * and its length in seconds. Called members only. */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import java.io.File;

public class ECVoiceMessageBody extends ECMessageBody {

    private final String localUrl;
    private final int duration;

    public ECVoiceMessageBody(File file, int duration) {
        this.localUrl = file == null ? null : file.getAbsolutePath();
        this.duration = duration;
    }

    /** The recorded file on this device. */
    public String getLocalUrl() {
        return localUrl;
    }

    /** The length in seconds. */
    public int getDuration() {
        return duration;
    }
}
