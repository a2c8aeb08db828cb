/*
 * Side-menu option fixed at construction: it has no setters and no equals, so matching a selection
 * must compare getId values.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 侧边筛选菜单里的一项（校区、学管、学校、班级…）：id 加显示名。
 */
public class SlidingMenuList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public SlidingMenuList(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
