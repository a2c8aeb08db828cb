/*
 * Uploads an attendance photo for a course as a multipart POST, with three constants naming the
 * course id, picture and token form fields, and declares EduCommResponse as the reply type.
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
 * 上传签到的图片
 */
public class SubmitCourseAttendancePicExecutor extends MimePostClientExecutor<EduCommResponse> {
    public static final String FORM_FILED_COURSEID_PARAM = "courseId";
    public static final String FORM_FILE_ATTENDANCEPIC_PARAM = "attendancePic";
    public static final String FORM_FILED_TOKEN_PARAM = "token";
    private static final String endpoint = "submitCourseAttendancePic.do";
    /**
     * Built once as a static and shared by all instances; getResultType hands out its Type.
     */
    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>() {};

    public SubmitCourseAttendancePicExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        // The URL is resolved through AccessServer when the executor is constructed.
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
