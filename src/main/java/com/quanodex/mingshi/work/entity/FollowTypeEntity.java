/*
 * Read-only holder for one option map, which may be null if the reply lacks it.
 */
package com.quanodex.mingshi.work.entity;

import java.util.Map;

/**
 * 下拉选项（getSelectOption）：followType 是 取值 -> 显示名，按服务器给出的顺序。
 */
public class FollowTypeEntity {

	private Map<String, String> followType;

	public Map<String, String> getFollowType() {
		return followType;
	}
}
