/*
 * Sends a SaveStudentFollowUpSimpleParam to saveStudentFollowUpSimple.do through the GET-style
 * client base and reads EduCommResponse. The nested FollowUpTypeEnum pairs each follow-up kind
 * with a code string and a Chinese display label.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;
import com.quanodex.mingshi.work.param.SaveStudentFollowUpSimpleParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class SaveStudentFollowUpSimpleExecutor extends GetServiceClientExecutor<SaveStudentFollowUpSimpleParam,EduCommResponse> {

    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>(){};
    /**
     * Static and not final, so reassigning it changes the path for every later instance.
     */
    private static String  endpoint = "saveStudentFollowUpSimple.do";

    @Override
    protected Type getResultType() {
        return type.getType();
    }

    public SaveStudentFollowUpSimpleExecutor(String pathUrl , SaveStudentFollowUpSimpleParam eduRequestParam) {
        super(pathUrl+endpoint, eduRequestParam);
    }

    @Override
    protected Header[] headers() {
        return null;
    }

    @Override
    protected void header(Header[] loginResultHeaders) {

    }

    /**
     * getValue returns the code string, which for STUDY_FOLLOWUP is that same text. getType
     * returns the display label, such as 教务, and not a type code.
     */
    public enum FollowUpTypeEnum {
        STUDY_FOLLOWUP("STUDY_FOLLOWUP","教务"),
        SELL_FOLLOWUP("SELL_FOLLOWUP","销售"),
        All("","全部")
        ;

        private String value;
        private String type;


        private FollowUpTypeEnum(String value,String type) {
            this.value = value;
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
