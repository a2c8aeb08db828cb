/*
 * Sends a mini class attendance photo as a multipart POST, keyed by the miniClassCourseId,
 * attendancePic and token field names, and declares EduCommResponse as the reply type through a
 * static TypeToken.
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
 * 提交小班的签到照片
 */
public class SubmitMiniClassAttendancePicExecutor extends MimePostClientExecutor<EduCommResponse> {
    private static final String endpoint = "submitMiniClassAttendancePic.do";//请求的地址
    public static final String PARAM_MINICLASSCOURSEID = "miniClassCourseId";
    public static final String PARAM_ATTENDANCEPIC = "attendancePic";//文件参数
    public static final String PARAM_TOKEN = "token";
    /**
     * This field holds the reply type, not the login token; PARAM_TOKEN is the name of the token
     * form field.
     */
    private static final TypeToken<EduCommResponse> token = new TypeToken<EduCommResponse>() {};

    public SubmitMiniClassAttendancePicExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        // Parameters and the progress handler pass through unchanged; only the URL is fixed here.
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }
}
