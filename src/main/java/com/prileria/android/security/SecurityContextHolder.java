/*
 * Holds the current authentication in one enum-held instance, where a non-null value means logged
 * in. AuthenticateManager sets it on login and clears it on logout.
 */
package com.prileria.android.security;

public class SecurityContextHolder {
	IAuthentication<?, ?> authentication;
	
	public boolean isAuthenticated(){
		return authentication!=null;
	}
	@SuppressWarnings("unchecked")
	public <L, U> IAuthentication<L, U> getAuthentication() {
		return (IAuthentication<L, U>) authentication;
	}

	public static SecurityContextHolder getContext() {
		return SecurityContextHolderSingleton.INSTANCE.getInstance();
	}
	
}
