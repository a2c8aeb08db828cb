/*
 * Login credentials and outcome, with generic username and principal types, a string password and
 * granted authorities.
 */
package com.prileria.android.security;

import java.util.Collection;

public interface IAuthentication<L, U> {
	public U getPrincipal();
	public Collection<? extends GrantedAuthority> getAuthorities();
	public L getUsername();
	public String getPasswd();
	public boolean hasAuthorities(GrantedAuthority authority);
}
