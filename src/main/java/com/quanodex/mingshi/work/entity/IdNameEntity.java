/*
 * Has no setters and no no-arg constructor, so id and name are fixed by the constructor that
 * builds each option.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * id 加名字的选项（回访类型等）。
 */
public class IdNameEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IdNameEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
