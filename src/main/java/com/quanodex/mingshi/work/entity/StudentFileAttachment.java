package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 档案的一个附件（图片），realPath 是可直接加载的地址。
 * entity points back at the owning file; it is set by the screen after loading, not read from JSON, and is
 * transient so serialising an attachment does not loop through its parent.
 */
public class StudentFileAttachment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String realPath;

	public String getRealPath() {
		return realPath;
	}

	private transient StudentFileEntity entity;

	public StudentFileEntity getEntity() {
		return entity;
	}

	public void setEntity(StudentFileEntity entity) {
		this.entity = entity;
	}
}
