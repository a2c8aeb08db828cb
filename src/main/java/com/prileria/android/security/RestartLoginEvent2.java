/*
 * Third event of each successful login, dispatched after RestartLoginEvent; it is built only
 * through create.
 */
package com.prileria.android.security;

import com.prileria.android.events.Event;

public class RestartLoginEvent2 extends Event {
	private RestartLoginEvent2() {}
	public static RestartLoginEvent2 create() {
		return new RestartLoginEvent2();
	}
}
