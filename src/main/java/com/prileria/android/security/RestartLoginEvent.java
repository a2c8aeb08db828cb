/*
 * Second event of each successful login, dispatched right after LoginEvent; it is built only
 * through create.
 */
package com.prileria.android.security;

import com.prileria.android.events.Event;

public class RestartLoginEvent extends Event {
	private RestartLoginEvent() {}
	public static RestartLoginEvent create() {
		return new RestartLoginEvent();
	}
}
