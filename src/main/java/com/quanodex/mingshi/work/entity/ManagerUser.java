/*
 * Holds the signed-in staff member's profile, token, messaging account and permissions. Every
 * field is read-only except roleCode, which a caller fills after login.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回的员工信息（staffPhoneLogin / userLogin），也是登录后的 principal。
 * Stored by RememberMe as JSON, so every field is a plain JSON value.
 */
public class ManagerUser implements Serializable {
	/**
	 * Fixed at 1. The object is both Serializable and stored as JSON, and only Java serialization
	 * reads this value, not the JSON form.
	 */
	private static final long serialVersionUID = 1L;

	private String token;
	private String userId;
	private String account;
	private String name;
	private String contact;
	private String sex; // "0" 女
	private String roleName;
	private String organizationId;
	private String organizationName;
	private String institutionId;
	private String institutionName;
	private String institutionModifyDate; // 机构启动图修改时间
	private String phLanuchViewUrl; // 机构启动图地址
	private String mobileUserId;
	private String ccpAccount; // 即时通讯账号
	private String ccpPwd;
	private String ccpStatus; // "0" 未激活, "1" 已激活
	/**
	 * An array, unlike roleCode's List; it has no setter, so the role codes stay exactly as the
	 * login reply gave them.
	 */
	private String[] userRoleCode; // 角色编码，登录时加入认证角色
	private List<String> roleCode; // 按钮权限，由菜单权限计算
	/**
	 * Each entry's id keys into PriorityMenuList; read-only here, and the list may be null if the
	 * login reply omitted it.
	 */
	private List<MenuItemEntity> menuList; // 有权限的菜单

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccount() {
		return account;
	}

	public String getName() {
		return name;
	}

	public String getContact() {
		return contact;
	}

	public String getSex() {
		return sex;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getInstitutionId() {
		return institutionId;
	}

	public String getInstitutionName() {
		return institutionName;
	}

	public String getInstitutionModifyDate() {
		return institutionModifyDate;
	}

	public String getPhLanuchViewUrl() {
		return phLanuchViewUrl;
	}

	public String getMobileUserId() {
		return mobileUserId;
	}

	public String getCcpAccount() {
		return ccpAccount;
	}

	public String getCcpPwd() {
		return ccpPwd;
	}

	public String getCcpStatus() {
		return ccpStatus;
	}

	public String[] getUserRoleCode() {
		return userRoleCode;
	}

	public List<String> getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(List<String> roleCode) {
		this.roleCode = roleCode;
	}

	public List<MenuItemEntity> getMenuList() {
		return menuList;
	}
}
