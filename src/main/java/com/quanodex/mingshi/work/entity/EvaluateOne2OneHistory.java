package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 待评价/已评价的一节一对一课；commentStatus 为 true 表示已评价。
 */
public class EvaluateOne2OneHistory extends EvaluateChooseStudentEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String courseId;
	private String studentId;
	private String studentName;
	private String productName;
	private String subject;
	private String courseDate;
	private String courseTime;
	private boolean commentStatus;

	public String getCourseId() {
		return courseId;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getProductName() {
		return productName;
	}

	public String getSubject() {
		return subject;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public boolean getCommentStatus() {
		return commentStatus;
	}

	/**
	 * Same lesson when the course ids match: checked lessons come back from the search screen as
	 * serialized copies and are matched against the list rows with contains/remove.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof EvaluateOne2OneHistory)) return false;
		EvaluateOne2OneHistory other = (EvaluateOne2OneHistory) o;
		return courseId == null ? other.courseId == null : courseId.equals(other.courseId);
	}

	@Override
	public int hashCode() {
		return courseId == null ? 0 : courseId.hashCode();
	}
}
