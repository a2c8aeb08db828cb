/*
 * Read-only holder for one student record: its type name, description, creation time and
 * attachment list. Nothing in this class sets the fields, so they stay null until something
 * outside fills them.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 学生的一份档案：类型、描述、创建时间（yyyy-MM-dd...）和它的附件。
 */
public class StudentFileEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String studentFileTypeName;
	private String docDescription;
	private String createTime;
	/**
	 * Null when never set. Each attachment's back-reference to this record is transient and is not
	 * filled by this class.
	 */
	private List<StudentFileAttachment> studentFileAttchments;

	public String getStudentFileTypeName() {
		return studentFileTypeName;
	}

	public String getDocDescription() {
		return docDescription;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<StudentFileAttachment> getStudentFileAttchments() {
		return studentFileAttchments;
	}
}
