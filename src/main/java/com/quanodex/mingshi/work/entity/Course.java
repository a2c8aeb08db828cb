package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 一对一课表里的一节课。courseStatus 是 CouseStatusHelp.CourseStatus 的 value，courseTime 形如 "08:00"，可按字符串排序。
 */
public class Course implements Serializable {
	private static final long serialVersionUID = 1L;

	private String courseId;
	private String studentName;
	private String teacherName;
	private String grade;
	private String subject;
	private String courseTime;
	private String courseStatus;
	private String courseStatusName;
	private String teacherAttendanceStatusName;

	public String getCourseId() {
		return courseId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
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

	public String getTeacherAttendanceStatusName() {
		return teacherAttendanceStatusName;
	}
}
