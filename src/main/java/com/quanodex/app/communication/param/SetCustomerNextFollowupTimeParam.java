/*
 * Carries a request to set a customer's next follow-up time: the inherited token, customer id and
 * meeting time, all as strings.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

public class SetCustomerNextFollowupTimeParam extends EduCommRequest {
    private String customerId;
    private String meetingTime;
    /**
     * The token-only form leaves customer id and meeting time null until their setters are called.
     */
    public SetCustomerNextFollowupTimeParam(String token){
    	super(token);
    }
    public SetCustomerNextFollowupTimeParam(String token,String customerId, String meetingTime){
    	super(token);
        this.customerId  = customerId;
        this.meetingTime = meetingTime;
    }
    public String getCustomerId() {
        return customerId;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public String getMeetingTime() {
        return meetingTime;
    }
    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }
}
