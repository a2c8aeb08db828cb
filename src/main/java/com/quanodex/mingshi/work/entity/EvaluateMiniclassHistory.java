/*
 * One mini-class lesson row in the evaluation list, read-only, with its date and its start and end
 * times kept as separate strings.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 待评价/已评价的一节小班课，带已评价人数和总人数。
 */
public class EvaluateMiniclassHistory implements Serializable {
	private static final long serialVersionUID = 1L;

	private String miniClassCourseId;
	private String miniClassName;
	private String studentName;
	private String courseDate;
	private String courseTime;
	private String courseEndTime;
	/**
	 * Evaluated count over total: for example, 3 and 8 mean five students still need an
	 * evaluation, and equal counts mean every student in the lesson has been evaluated.
	 */
	private int currentStudentComments;
	private int totalStudentComments;

	public String getMiniClassCourseId() {
		return miniClassCourseId;
	}

	public String getMiniClassName() {
		return miniClassName;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public String getCourseEndTime() {
		return courseEndTime;
	}

	public int getCurrentStudentComments() {
		return currentStudentComments;
	}

	public int getTotalStudentComments() {
		return totalStudentComments;
	}
}
