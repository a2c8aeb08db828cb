/*
 * Read-only score record with subject, time, study manager and analysis text.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 学生的一条成绩；score 可能为空。
 */
public class Score implements Serializable {
	private static final long serialVersionUID = 1L;

	private String subjectName;
	/**
	 * A boxed Double, so a missing score stays null; unboxing it into a double throws
	 * NullPointerException, so check it first.
	 */
	private Double score;
	private String time;
	private String studentStudyManeger;
	private String remark; // 成绩分析

	public String getSubjectName() {
		return subjectName;
	}

	public Double getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}

	public String getStudentStudyManeger() {
		return studentStudyManeger;
	}

	public String getRemark() {
		return remark;
	}
}
