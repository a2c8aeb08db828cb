/*
 * Voice recording callbacks: start, stop, and submit with the local path of the recording.
 */
package com.quanodex.mingshi.work.inter;

/**
 * 语音录制控制，提供开始、结束、提交回调
 */
public interface VoicEditControler {

    /**
     * 开始录音 :检查权限
     * */
    public void onStartRecord();

    /**
     * 停止录音 :检查权限
     * */
    public void onStopRecord();

    public void onSubmitRecord(String localPath);

}
