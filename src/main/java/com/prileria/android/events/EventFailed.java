package com.prileria.android.events;

/**
 * An event telling that something failed: it carries the error message (may be null) and the cause.
 */
public abstract class EventFailed extends Event {
	private final String errMessage;
	private final Throwable cause;

	protected EventFailed(String errMessage, Throwable cause) {
		this.errMessage = errMessage;
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}
}
