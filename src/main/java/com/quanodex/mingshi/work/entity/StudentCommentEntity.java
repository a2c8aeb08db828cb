/*
 * Read-only comment on a student, with who wrote it and when; createTime is kept as text and is
 * not parsed into a date.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 对学生的一条点评。
 */
public class StudentCommentEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String studentName;
	private String comment;
	private String createTime;
	private String createUserName;

	public String getStudentName() {
		return studentName;
	}

	public String getComment() {
		return comment;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateUserName() {
		return createUserName;
	}
}
