/*
 * Sets up a multipart POST that uploads a file for a student and passes a progress handler to the
 * base class. The public constants give the form field names for student id, file type,
 * description, token and file; the executor itself only fixes the URL and the result type.
 */
package com.quanodex.mingshi.work.excutor;

import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.utils.TypeTokenUtils;

import java.lang.reflect.Type;

public class SaveStudentFileExecutor extends MimePostClientExecutor<Void> {
    public static final String FORM_STUDENTID_PARAM = "studentId";//学生的id
    public static final String FORM_STUDENTFILETYPE_PARAM = "studentFileType";//学生文件类型
    public static final String FORM_DOCDESCRIPTION_PARAM = "docDescription";//文件描述
    public static final String FORM_TOKEN_PARAM = "token";//登录人的token
    public static final String FORM_MYFILE_PARAM = "myfile";//file文件
    private static final String endpoint = "saveStudentFile.do";

    public SaveStudentFileExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        // AccessServer.append builds the full URL from the endpoint name; param and
        // progressHandler go to the base class unchanged.
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return TypeTokenUtils.EduCommResponseType.getType();
    }
}
