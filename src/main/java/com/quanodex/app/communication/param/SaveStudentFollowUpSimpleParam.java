/*
 * Carries a student follow-up save request: the inherited token, a remark, student id, follow-up
 * type and an optional next follow-up time. All values are plain strings, so no time is parsed
 * here.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

public class SaveStudentFollowUpSimpleParam extends EduCommRequest {
    private String remark; //备注
    private String studentId;//学生Id
    private String followUpType;//回访类型
    private String nextTime;//下次回访时间

    /**
     * Leaves all four fields null; the token is whatever the parent's no-argument constructor
     * leaves.
     */
    public SaveStudentFollowUpSimpleParam(){
        super();
    }

    /**
     * Omits nextTime, which stays null unless set later through setNextTime.
     */
    public SaveStudentFollowUpSimpleParam(String token, String remark, String studentId, String followUpType) {
        super(token);
        this.remark = remark;
        this.studentId = studentId;
        this.followUpType = followUpType;
    }

    /**
     * Same as the form above, but also sets the next follow-up time.
     */
    public SaveStudentFollowUpSimpleParam(String token, String remark, String studentId, String followUpType,String nextTime) {
        super(token);
        this.remark = remark;
        this.studentId = studentId;
        this.followUpType = followUpType;
        this.nextTime=nextTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }
}
