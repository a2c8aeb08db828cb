/*
 * Read-only lesson details: every field has a getter and none has a setter, so values come from
 * parsing the detail response. Hours are BigDecimal, so fractional values such as 1.5 stay exact.
 * Status and attendance each come as a code plus a display name.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 一对一课程详情。Passed between the detail screens as a Serializable extra.
 * courseDate is yyyy-MM-dd; realHours is null until hours have been recorded, planHours is the scheduled hours.
 */
public class CourseDetails implements Serializable {
	/**
	 * Fixed so an instance stays readable across compatible recompiles of the class.
	 */
	private static final long serialVersionUID = 1L;

	private String courseId;
	private String courseDate;
	private String courseTime;
	private String courseStatus; // CouseStatusHelp.CourseStatus value
	private String courseStatusName;
	private String teacherAttendanceStatus;
	private String teacherAttendanceStatusName;
	private String grade;
	private String subject;
	private String studentName;
	private String studentContact;
	private String teacherName;
	private String teacherContact;
	private String studyManagerName;
	private String studyManagerContact;
	/**
	 * Before comparing with realHours, check realHours for null; BigDecimal.compareTo(null)
	 * throws.
	 */
	private BigDecimal planHours;
	private BigDecimal realHours;

	public String getCourseId() {
		return courseId;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public String getCourseStatusName() {
		return courseStatusName;
	}

	public String getTeacherAttendanceStatus() {
		return teacherAttendanceStatus;
	}

	public String getTeacherAttendanceStatusName() {
		return teacherAttendanceStatusName;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getStudentContact() {
		return studentContact;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getTeacherContact() {
		return teacherContact;
	}

	public String getStudyManagerName() {
		return studyManagerName;
	}

	public String getStudyManagerContact() {
		return studyManagerContact;
	}

	public BigDecimal getPlanHours() {
		return planHours;
	}

	public BigDecimal getRealHours() {
		return realHours;
	}
}
