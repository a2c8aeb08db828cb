/*
 * Event dispatched first after each successful login; it is built only through create.
 */
package com.prileria.android.security;

import com.prileria.android.events.Event;

public class LoginEvent extends Event {
	private LoginEvent() {}
	public static LoginEvent create() {
		return new LoginEvent();
	}
}
