/*
 * Serializable holder of one address-book contact whose id and name can only be read here; there
 * are no setters.
 */
package com.jalderia.message.entity;

import java.io.Serializable;

/**
 * 通讯录里的一个联系人：id 是移动端用户 id（也用来取头像），name 是名字。
 */
public class Contact implements Serializable {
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
