package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 学习评价的学生列表里的一个学生，带本周、本月是否已评价。
 */
public class EvaluateStudyStudentList extends EvaluateChooseStudentEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String blCampusName;
	private String studentStatus; // StudentCourseStatus value
	private String studyManegerName;
	private boolean weekCommentStatus;
	private boolean monthCommentStatus;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBlCampusName() {
		return blCampusName;
	}

	public String getStudentStatus() {
		return studentStatus;
	}

	public String getStudyManegerName() {
		return studyManegerName;
	}

	public boolean isWeekCommentStatus() {
		return weekCommentStatus;
	}

	public boolean isMonthCommentStatus() {
		return monthCommentStatus;
	}

	/** The student's name, as shown in the chosen-students strip. */
	@Override
	public String getStudentName() {
		return name;
	}

	/**
	 * Same student when the ids match: the checked students come back from the search screen as
	 * serialized copies and are matched against the list rows with contains/remove.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof EvaluateStudyStudentList)) return false;
		EvaluateStudyStudentList other = (EvaluateStudyStudentList) o;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
