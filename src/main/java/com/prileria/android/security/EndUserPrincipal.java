/*
 * Holds a login and a password, plus an optional pictureNo array that is null when the
 * two-argument constructor is used. The password and the array can be replaced after creation; the
 * login cannot.
 */
package com.prileria.android.security;

public class EndUserPrincipal {
	private String login;
	private String[] pictureNo;
	private String password;

	public EndUserPrincipal(String login, String password) {
		this(login, password, null);
	}

	public EndUserPrincipal(String login, String password, String[] pictureNo) {
		this.login = login;
		this.password = password;
		this.pictureNo = pictureNo;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public String[] getPictureNo() {
		return pictureNo;
	}
	public void setPictureNo(String[] pictureNo) {
		this.pictureNo = pictureNo;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
