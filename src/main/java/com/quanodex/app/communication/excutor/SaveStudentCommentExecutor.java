/*
 * Sends a SaveStudentCommentParam to saveStudentComment.do through the GET-style client base and
 * reads the reply as EduCommResponse.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;
import com.quanodex.app.communication.param.SaveStudentCommentParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class SaveStudentCommentExecutor extends GetServiceClientExecutor<SaveStudentCommentParam,EduCommResponse>  {

    private static final String endpoint = "saveStudentComment.do";

    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>(){};

    @Override
    protected Type getResultType() {
        return type.getType();
    }

    /**
     * The base path is concatenated with the endpoint unchanged, so it has to end with a slash.
     */
    public SaveStudentCommentExecutor(String discoverUrl , SaveStudentCommentParam eduRequestParam) {
        super(discoverUrl + endpoint, eduRequestParam);
    }

    @Override
    protected Header[] headers() {
        return null;
    }

    /**
     * Any headers the base class hands over are dropped.
     */
    @Override
    protected void header(Header[] loginResultHeaders) {

    }



}
