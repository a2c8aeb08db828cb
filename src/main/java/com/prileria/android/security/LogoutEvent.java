/*
 * Event dispatched after logout, once the security context is cleared; it can only be created
 * within this package.
 */
package com.prileria.android.security;

import com.prileria.android.events.Event;

public class LogoutEvent extends Event {
	private LogoutEvent() {}

	static LogoutEvent create() {
		return new LogoutEvent();
	}
}
