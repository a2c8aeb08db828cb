/*
 * Serializable authority, identified by the string from getAuthority.
 */
package com.prileria.android.security;

import java.io.Serializable;

public interface GrantedAuthority extends Serializable {
	public String getAuthority();
}
