/*
 * Base for one login method: the manager picks a provider through isAppreciate, sets its context
 * and calls authenticate. Subclasses report success through populateUserInfo, failure through
 * loginFailure, and logout through unAuthenticateSuccess. Each of these forwards to the shared
 * manager.
 */
package com.prileria.android.security;

import android.content.Context;

public abstract class AuthenticateProvider {
	Context context;
	public final void authenticate(IAuthentication<?, ?> authentication) {
		// Any exception from authenticateInternal becomes a login failure event instead of
		// reaching the manager's caller.
		try {
			authenticateInternal(authentication);
		} catch (Exception e) {
			loginFailure(e);
		}
	}
	protected void cancelAuthenticate(){
		
	}

	public abstract boolean isAppreciate(IAuthentication<?, ?> authentication);
	protected abstract void authenticateInternal(IAuthentication<?, ?> authentication);
	protected final void populateUserInfo(IAuthentication<?, ?> authentication) {
		AuthenticateManager.get().populateUserInfo(authentication);
	}
	public final void unAuthenticate() {
		unAuthenticateInternal();
	}

	protected abstract void unAuthenticateInternal();

	protected final void unAuthenticateSuccess() {
		AuthenticateManager.get().unAuthenticated();
	}

	protected final void loginFailure(Exception e) {
		AuthenticateManager.get().loginFailure(e);
	}

	protected final Context getContext() {
		return context;
	}
}
