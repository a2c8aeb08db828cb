/*
 * Second failure event of each failed login, dispatched after LoginFailueEvent with the same
 * message and exception; only this package can create it.
 */
package com.prileria.android.security;

import com.prileria.android.events.EventFailed;

public class RestartLoginFailueEvent extends EventFailed {
	private RestartLoginFailueEvent(String errMessage, Throwable cause) {
		super(errMessage, cause);
	}

	static RestartLoginFailueEvent create(Exception e) {
		return new RestartLoginFailueEvent(
				e.getMessage(), e);
	}

	@Override
	public Throwable getCause() {
		return super.getCause();
	}
}
