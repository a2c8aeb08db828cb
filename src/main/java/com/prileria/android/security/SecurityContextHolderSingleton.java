/*
 * Single enum constant owning the shared SecurityContextHolder that getContext returns.
 */
package com.prileria.android.security;

enum SecurityContextHolderSingleton {	
	INSTANCE;
	private SecurityContextHolder instance = new SecurityContextHolder();
	
	SecurityContextHolder getInstance() {
		return instance;
	}
}
