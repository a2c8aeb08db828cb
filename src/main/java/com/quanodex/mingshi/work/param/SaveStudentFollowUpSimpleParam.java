/*
 * Holds the data for saving a student follow-up, on top of the token that the superclass request
 * carries. Callers fill it through one of the constructors or through the setters, and read it
 * back through the getters.
 */
package com.quanodex.mingshi.work.param;

import com.quanodex.mingshi.work.entity.EduCommRequest;

public class SaveStudentFollowUpSimpleParam extends EduCommRequest {
    private String remark;

    private String studentId;

    private String followUpType;

    private String nextTime;

    /**
     * Runs the no-argument EduCommRequest constructor and leaves all four fields of this class
     * null, so every value must come from the setters.
     */
    public SaveStudentFollowUpSimpleParam() {
        super();
    }

    /**
     * Leaves nextTime null; use the five-argument constructor or setNextTime when a next time has
     * to be sent.
     */
    public SaveStudentFollowUpSimpleParam(final String token, final String remark, final String studentId, final String followUpType) {
        super(token);
        this.remark = remark;
        this.studentId = studentId;
        this.followUpType = followUpType;
    }

    public SaveStudentFollowUpSimpleParam(final String token, final String remark, final String studentId, final String followUpType, final String nextTime) {
        super(token);
        this.remark = remark;
        this.studentId = studentId;
        this.followUpType = followUpType;
        this.nextTime = nextTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(final String studentId) {
        this.studentId = studentId;
    }

    public String getFollowUpType() {
        return followUpType;
    }

    public void setFollowUpType(final String followUpType) {
        this.followUpType = followUpType;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(final String nextTime) {
        this.nextTime = nextTime;
    }
}
