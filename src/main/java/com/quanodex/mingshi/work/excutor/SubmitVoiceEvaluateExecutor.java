/*
 * Uploads a voice recording for student comments as a multipart POST, together with its duration,
 * the comment id list and the token, and declares EduCommResponse as the reply type.
 */
package com.quanodex.mingshi.work.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.network.AccessServer;

import java.lang.reflect.Type;

/**
 * 提交教务评论的语音
 */
public class SubmitVoiceEvaluateExecutor extends MimePostClientExecutor<EduCommResponse> {
    /**
     * The duration travels as its own form field next to the voice file; its unit is not fixed in
     * this class.
     */
    public static final String FORM_FILED_VOICE_TIME_PARAM = "voiceTimeLong";
    public static final String FORM_FILED_VOICE_PARAM = "voiceFile";
    public static final String FORM_FILED_MANAGERIDS = "studentCommentManageIds";
    public static final String FORM_FILED_TOKEN_PARAM = "token";
    private static final String endpoint = "saveStudentCommentVoice4App.do";
    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>() {};

    public SubmitVoiceEvaluateExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        // The URL comes from AccessServer.append with the endpoint name, and the supplied handler
        // is handed to the base class.
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
