/*
 * Runtime exception carrying two texts: the first constructor argument is kept for the progress
 * display through getDlgMessage, and the second becomes the exception's own message.
 */
package com.prileria.android.runtime;

public class ProgressErrorException extends RuntimeException {
	private static final long serialVersionUID = 8031253455509079663L;
	private String dlgMessage;

	public ProgressErrorException(String message, String msg, Throwable cause) {
		super(msg, cause);
		this.dlgMessage = message;
	}
	public ProgressErrorException(String message, String msg) {
		super(msg);
		this.dlgMessage = message;
	}
	
	public String getDlgMessage() {
		return dlgMessage;
	}
}
