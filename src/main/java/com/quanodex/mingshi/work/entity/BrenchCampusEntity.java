/*
 * id has no getter and is only carried along; screens read just the name.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 机构下的一个分校区。
 */
public class BrenchCampusEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getName() {
		return name;
	}
}
