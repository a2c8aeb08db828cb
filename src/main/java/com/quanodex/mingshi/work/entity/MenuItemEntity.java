/*
 * All three fields are read-only, and there is no equals, so two entries with the same id are
 * still distinct list elements.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 用户有权限的一个菜单项：id 对应 PriorityMenuList 的 key，rurl 是报表地址，authority 是网页菜单的地址。
 */
public class MenuItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String rurl;
	private String authority;

	public String getId() {
		return id;
	}

	public String getRurl() {
		return rurl;
	}

	public String getAuthority() {
		return authority;
	}
}
