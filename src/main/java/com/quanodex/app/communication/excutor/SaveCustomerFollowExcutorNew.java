/*
 * Posts a customer follow-up through the MIME post client base to setCustomerNextFollowupTime.do,
 * the same path the GET-based follow-up executors use. The public string constants, including
 * VOICEFILE and VOICETIMELONG, are key names that this class never reads itself. The caller builds
 * the MimeParams and the progress handler. The constructor passes both to the base, together with
 * the base URL plus the endpoint, and the reply is read as EduCommResponse.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;

import java.lang.reflect.Type;

/**
 * Description :保存跟进详情
 * PackageName : com.quanodex.app.communication.excutor
 */
public class SaveCustomerFollowExcutorNew extends MimePostClientExecutor<EduCommResponse> {
    //field
    public static final String CUSTOMERID = "customerId";
    public static final String FOLLOWTYPE = "followType";
    public static final String NEXTFOLLOWUPTIME = "nextFollowupTime";
    public static final String NEXTFOLLOWUPTYPE = "nextFollowupType";
    public static final String REMARK = "remark";
    public static final String VOICEFILE = "voiceFile";
    public static final String VOICETIMELONG = "voiceTimeLong";

    private static final String endpoint = "setCustomerNextFollowupTime.do";
    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>(){};

    @Override
    protected Type getResultType() {
        return type.getType();
    }

    public SaveCustomerFollowExcutorNew(String url , MimeParams params,ProgressHandlerInterface progressHandlerInterface){
        super(url+endpoint,params,progressHandlerInterface);
    }

    public static final String FORM_FILED_TOKEN_PARAM = "token";

}
