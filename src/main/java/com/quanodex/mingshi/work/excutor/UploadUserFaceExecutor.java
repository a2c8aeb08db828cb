/*
 * Uploads a user's head image as a multipart POST, sending the picture under image1 along with the
 * mobile user id, and declares the reply a plain String rather than EduCommResponse.
 */
package com.quanodex.mingshi.work.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.mingshi.work.network.AccessServer;

import java.lang.reflect.Type;

/**
 * 上传用户的头像
 */
public class UploadUserFaceExecutor extends MimePostClientExecutor<String> {
    public static final String FORM_FILED_PHOTO_PARAM = "image1";
    public static final String FORM_FILE_MOBILEUSERID_PARAM = "mobileUserId";
    private static final String endpoint = "saveHeaderImgFile.do";
    /**
     * Static TypeToken for String, shared by all instances and returned by getResultType.
     */
    private static final TypeToken<String> type = new TypeToken<String>() {};

    public UploadUserFaceExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
