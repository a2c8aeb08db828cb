package com.prileria.android.events;

/**
 * Base of the events that a {@link ListenerContext} dispatches to its listeners.
 */
public abstract class Event {
}
