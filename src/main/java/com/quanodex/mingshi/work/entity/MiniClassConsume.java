/*
 * Holds one small-class session's consumption record: the course identity and name, its date and
 * time, the hours consumed, head counts by attendance status, and the week and month labels of the
 * chosen date. It is a plain mutable bean. Each field has an unchecked getter and setter, so
 * counts can hold any int, and the strings and courseHours stay null until they are set.
 * MiniClassConsumes groups these records under a week label.
 */
package com.quanodex.mingshi.work.entity;

import java.math.BigDecimal;

public class MiniClassConsume {
	private String miniClassCourseId;  //小班课程ID
	private String courseTime;         //上课时间
	private String courseDate;         //上课时间
	private String miniClassName;      //小班课程名
	/**
	 * BigDecimal keeps fractional hours exact, so summing several sessions' consumption does not
	 * drift the way double would.
	 */
	private BigDecimal courseHours;    //课消
	/**
	 * The head-count fields default to 0 when unset, so a record filled only partly reads as zero
	 * people rather than as missing data.
	 */
	private int attendanceCount;       //应到人数
	private int noAttendanceCount;            //到课人数
	private int newClassPeopleNum;     //新上人数
	private int completeClassPeopleNum;//报名人数
	private int leaveClassPeopleNum;   //请假人数
	private int absentClassPeopleNum;  //缺课人数
	private int studentCount;          //总人数
	/**
	 * These labels are text and are never derived from courseDate here; whoever fills the record
	 * must set them to match the chosen date.
	 */
	private String weekStr;//周（选择日期所在周）
	private String monthStr;//月（选择日期所在月）
	
	public String getMiniClassCourseId() {
		return miniClassCourseId;
	}
	public void setMiniClassCourseId(String miniClassCourseId) {
		this.miniClassCourseId = miniClassCourseId;
	}
	public String getCourseTime() {
		return courseTime;
	}
	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}
	public String getCourseDate() {
		return courseDate;
	}
	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}
	public String getMiniClassName() {
		return miniClassName;
	}
	public void setMiniClassName(String miniClassName) {
		this.miniClassName = miniClassName;
	}
	public BigDecimal getCourseHours() {
		return courseHours;
	}
	public void setCourseHours(BigDecimal courseHours) {
		this.courseHours = courseHours;
	}
	public int getAttendanceCount() {
		return attendanceCount;
	}
	public void setAttendanceCount(int attendanceCount) {
		this.attendanceCount = attendanceCount;
	}
	public int getNewClassPeopleNum() {
		return newClassPeopleNum;
	}
	public void setNewClassPeopleNum(int newClassPeopleNum) {
		this.newClassPeopleNum = newClassPeopleNum;
	}
	public int getCompleteClassPeopleNum() {
		return completeClassPeopleNum;
	}
	public void setCompleteClassPeopleNum(int completeClassPeopleNum) {
		this.completeClassPeopleNum = completeClassPeopleNum;
	}
	public int getLeaveClassPeopleNum() {
		return leaveClassPeopleNum;
	}
	public void setLeaveClassPeopleNum(int leaveClassPeopleNum) {
		this.leaveClassPeopleNum = leaveClassPeopleNum;
	}
	public int getAbsentClassPeopleNum() {
		return absentClassPeopleNum;
	}
	public void setAbsentClassPeopleNum(int absentClassPeopleNum) {
		this.absentClassPeopleNum = absentClassPeopleNum;
	}
	public int getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}
	public String getWeekStr() {
		return weekStr;
	}
	public void setWeekStr(String weekStr) {
		this.weekStr = weekStr;
	}
	public String getMonthStr() {
		return monthStr;
	}
	public void setMonthStr(String monthStr) {
		this.monthStr = monthStr;
	}
	/**
	 * These accessors follow the same unchecked pattern as the others, even though they are
	 * declared last.
	 */
	public int getNoAttendanceCount() {
		return noAttendanceCount;
	}
	public void setNoAttendanceCount(int noAttendanceCount) {
		this.noAttendanceCount = noAttendanceCount;
	}
	
	
}
