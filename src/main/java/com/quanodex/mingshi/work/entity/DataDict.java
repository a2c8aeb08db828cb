package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 数据字典项（年级、客户类型、跟进状态……）：id、显示名 name、取值 value。
 * Screens also build their own entries (e.g. "全部" with an empty id) with the setters.
 */
public class DataDict implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
