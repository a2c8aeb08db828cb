/*
 * One account that matches a phone number; userId is an int here, unlike ManagerUser's String
 * userId, so convert when passing between them.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 按手机号找到的账号（忘记密码），一个手机号可对应多个机构的账号。
 */
public class IdentifyManagerUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private int userId;
	private String userName;
	private String institutionName;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getInstitutionName() {
		return institutionName;
	}
}
