package com.prileria.android.events;

/**
 * Receives every event dispatched by the {@link ListenerContext} it is attached to.
 */
public interface Listener {
	void handleEvent(Event event);
}
