/*
 * Holds student-list filter values as Strings and supports copying them with clone. The fields are
 * package-private, so classes in this package can read or write them directly as well as through
 * the accessors.
 */
package com.quanodex.mingshi.work.entity;

public class StudentParams implements Cloneable{
	 String studyManegerId;
	 String gradeDict;
	 String blCampusId;
	 String classSign;
     String mStudentStatus;
     String school;
    /**
     * Start and end of a remaining-hour range, both held as text; nothing here checks that start
     * is below end or that either value parses.
     */
    String startOneOnOneRemainingHour;
     String endOneOnOneRemainingHour;

	/**
	 * Presets only mStudentStatus; every other filter stays null until set.
	 */
	public StudentParams(String mStudentStatus) {
		this.mStudentStatus = mStudentStatus;

	}
	public StudentParams(){}
	public String getmStudentStatus() {
		return mStudentStatus;
	}
	public void setmStudentStatus(String mStudentStatus) {
		this.mStudentStatus = mStudentStatus;
	}
	public String getStudyManegerId() {
		return studyManegerId;
	}
	public void setStudyManegerId(String studyManegerId) {
		this.studyManegerId = studyManegerId;
	}
	public String getGradeDict() {
		return gradeDict;
	}
	public void setGradeDict(String gradeDict) {
		this.gradeDict = gradeDict;
	}
	public String getBlCampusId() {
		return blCampusId;
	}
	public void setBlCampusId(String blCampusId) {
		this.blCampusId = blCampusId;
	}
	public String getClassSign() {
		return classSign;
	}
	public void setClassSign(String classSign) {
		this.classSign = classSign;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getStartOneOnOneRemainingHour() {
		return startOneOnOneRemainingHour;
	}
	public void setStartOneOnOneRemainingHour(String startOneOnOneRemainingHour) {
		this.startOneOnOneRemainingHour = startOneOnOneRemainingHour;
	}
	public String getEndOneOnOneRemainingHour() {
		return endOneOnOneRemainingHour;
	}
	public void setEndOneOnOneRemainingHour(String endOneOnOneRemainingHour) {
		this.endOneOnOneRemainingHour = endOneOnOneRemainingHour;
	}


    /**
     * Object.clone copies each field reference; since every field is an immutable String, changing
     * a filter on the copy leaves the original as it was. Implementing Cloneable keeps the
     * declared exception from being thrown here.
     */
    @Override
    public StudentParams clone() throws CloneNotSupportedException {
        return (StudentParams)super.clone();
    }

}
