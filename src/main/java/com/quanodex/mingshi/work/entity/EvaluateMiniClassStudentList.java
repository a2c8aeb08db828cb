/*
 * Pairs one mini-class student with their evaluation for the lesson; read-only, and callers must
 * null-check getStudentComment before reading scores or text from it.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 小班课的一个学生和他这节课的评价（还没评价时 studentComment 为 null）。
 */
public class EvaluateMiniClassStudentList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String studentId;
	private String studentName;
	private EvaluateHistoryEntity studentComment;

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public EvaluateHistoryEntity getStudentComment() {
		return studentComment;
	}
}
