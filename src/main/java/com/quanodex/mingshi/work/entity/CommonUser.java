/*
 * Pairs an employee id with a display name; the setters let filter options be built in code as
 * well as parsed.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 按机构和角色查到的员工（签约人、学管等筛选项）。
 */
public class CommonUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String name;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
