/*
 * Posts a SaveStudentScoreParam from the work.param package as a form to saveStudentScore.do and
 * reads the reply as EduCommResponse.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.FormServiceClientExecutor;
import com.quanodex.mingshi.work.param.SaveStudentScoreParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class SaveStudentScoreExecutor extends FormServiceClientExecutor<SaveStudentScoreParam,EduCommResponse> {

    private static final String endpoint = "saveStudentScore.do";

    public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {};

    @Override
    protected Type getResultType() {
        return EduCommResponseType.getType();
    }

    /**
     * discoverUrl and the endpoint are joined by plain concatenation, so a base without a trailing
     * slash would run straight into the endpoint name.
     */
    public SaveStudentScoreExecutor(String discoverUrl , SaveStudentScoreParam eduRequestParam) {
        super(discoverUrl + endpoint, eduRequestParam);
    }

    @Override
    protected Header[] headers() {
        return null;
    }

    /**
     * Headers passed in are ignored.
     */
    @Override
    protected void header(Header[] loginResultHeaders) {

    }

}
