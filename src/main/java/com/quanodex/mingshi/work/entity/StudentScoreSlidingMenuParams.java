/*
 * Mutable set of score-filter conditions for a side menu, with a getter and setter for each
 * condition. clone gives an independent copy, so one set can be changed while another is kept as
 * it was.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 成绩筛选侧边菜单的条件：考试日期区间、分数区间、选中的科目和考试类型的位置。
 */
public class StudentScoreSlidingMenuParams implements Cloneable {

	private String examDateStart;
	private String examDateEnd;
	/**
	 * Score bounds are kept as text, unparsed, so an empty or non-numeric bound is not rejected
	 * here.
	 */
	private String minScore;
	private String maxScore;
	/**
	 * These are indexes into the subject and exam-type choices, not the values themselves. Both
	 * are 0 until set.
	 */
	private int subjectPos;
	private int typeExamPos;

	public String getExamDateStart() {
		return examDateStart;
	}

	public void setExamDateStart(String examDateStart) {
		this.examDateStart = examDateStart;
	}

	public String getExamDateEnd() {
		return examDateEnd;
	}

	public void setExamDateEnd(String examDateEnd) {
		this.examDateEnd = examDateEnd;
	}

	public String getMinScore() {
		return minScore;
	}

	public void setMinScore(String minScore) {
		this.minScore = minScore;
	}

	public String getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(String maxScore) {
		this.maxScore = maxScore;
	}

	public int getSubjectPos() {
		return subjectPos;
	}

	public void setSubjectPos(int subjectPos) {
		this.subjectPos = subjectPos;
	}

	public int getTypeExamPos() {
		return typeExamPos;
	}

	public void setTypeExamPos(int typeExamPos) {
		this.typeExamPos = typeExamPos;
	}

	/** A shallow copy: every field is a String or an int, so the copy is independent. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
