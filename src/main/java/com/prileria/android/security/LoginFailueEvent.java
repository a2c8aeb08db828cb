/*
 * Failure event carrying the exception's message and the exception itself as its cause. Its
 * package-private create lets only this package, such as AuthenticateManager, build one.
 */
package com.prileria.android.security;

import com.prileria.android.events.EventFailed;

public class LoginFailueEvent extends EventFailed {
	private LoginFailueEvent(String errMessage, Throwable cause) {
		super(errMessage, cause);
	}

	static LoginFailueEvent create(Exception e) {
		return new LoginFailueEvent(e.getMessage(), e);
	}

	@Override
	public Throwable getCause() {
		return super.getCause();
	}
}
