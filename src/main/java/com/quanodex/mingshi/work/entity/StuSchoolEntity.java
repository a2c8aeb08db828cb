/*
 * Read-only school with an id and a name; there is no equals, so compare selections by id.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 一所学校。
 */
public class StuSchoolEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
