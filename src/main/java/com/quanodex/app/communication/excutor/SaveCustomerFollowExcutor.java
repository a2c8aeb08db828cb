/*
 * Sends a SaveCustomerFollowparams request through the GET-style client base to
 * setCustomerNextFollowupTime.do and reads EduCommResponse. SetCustomerNextFollowupTimeExecutor
 * and SaveCustomerFollowExcutorNew use the same endpoint.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;
import com.quanodex.app.communication.param.SaveCustomerFollowparams;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class SaveCustomerFollowExcutor  extends GetServiceClientExecutor<SaveCustomerFollowparams,EduCommResponse>{

    /**
     * Reads a static final field declared further down. Static initialisation finishes before any
     * instance method runs, so the order of declaration does not matter.
     */
    @Override
    protected Type getResultType() {
        return EduCommResponseType.getType();
    }


    private static final String endpoint = "setCustomerNextFollowupTime.do";

    public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {};

    public SaveCustomerFollowExcutor(String disUrl, SaveCustomerFollowparams eduRequestParam) {
        super(disUrl+endpoint, eduRequestParam);
    }

    @Override
    protected Header[] headers() {
        return new Header[0];
    }

    @Override
    protected void header(Header[] header) {

    }
}
