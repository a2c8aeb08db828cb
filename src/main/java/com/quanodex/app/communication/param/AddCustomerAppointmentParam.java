/*
 * Carries a customer appointment request: the inherited token plus customer id, meeting time and
 * school, all strings set in the constructor and changeable through setters.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

public class AddCustomerAppointmentParam extends EduCommRequest{
    private String customerId;
    private String meetingTime;
    private String blSchool;
    /**
     * Values are stored as given with no check; null or empty values pass through, and the meeting
     * time stays an unparsed string.
     */
    public AddCustomerAppointmentParam(String token,String customerId, String meetingTime, String blSchool) {
        super(token);
        this.customerId = customerId;
        this.meetingTime = meetingTime;
        this.blSchool=blSchool;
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
    public String getBlSchool() {
        return blSchool;
    }
    public void setBlSchool(String blSchool){
        this.blSchool=blSchool;
    }
}
