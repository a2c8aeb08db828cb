/*
 * Uploads photos for student comments as a multipart POST, with constants naming the picture,
 * comment id list and token fields, and a shared static TypeToken declaring EduCommResponse as the
 * reply type.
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
 * 上传教务评论的照片
 */
public class SubmitPicsEvaluateExecutor extends MimePostClientExecutor<EduCommResponse> {
    public static final String FORM_FILED_PICS_PARAM = "uploadPics";
    /**
     * The field name is plural; how several ids are packed into this one field is left to whoever
     * builds the MimeParams.
     */
    public static final String FORM_FILED_MANAGERIDS = "studentCommentManageIds";
    public static final String FORM_FILED_TOKEN_PARAM = "token";
    private static final String endpoint = "saveStudentCommentPics4App.do";
    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>() {};

    public SubmitPicsEvaluateExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
