package com.prileria.android.security;

/**
 * Single enum constant whose field holds the shared AuthenticateManager, created when the enum is
 * first loaded.
 */
enum AuthenticateManagerSingleTon {	
	INSTANCE;
	AuthenticateManager manager = new AuthenticateManager();
}
