package com.prileria.android.events;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of listeners and dispatches events to them in the order they were attached.
 * Listeners may attach or detach (themselves or others) while an event is being dispatched.
 */
public class ListenerContext {
	private static final String TAG = "ListenerContext";
	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	/** Returns false for null or a listener already attached. */
	public boolean attach(Listener listener) {
		if (listener == null) return false;
		return listeners.addIfAbsent(listener);
	}

	/** Returns false when the listener was not attached. */
	public boolean detach(Listener listener) {
		if (listener == null) return false;
		return listeners.remove(listener);
	}

	/** A listener's exception is logged and dispatch goes on with the next one. */
	public void dispatch(Event event) {
		if (event == null) return;
		for (Listener listener : listeners) {
			try {
				listener.handleEvent(event);
			} catch (RuntimeException e) {
				Log.e(TAG, "listener failed on " + event.getClass().getSimpleName(), e);
			}
		}
	}
}
