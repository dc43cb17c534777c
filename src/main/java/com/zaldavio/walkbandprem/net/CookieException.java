/*
 * Checked exception that ResponseHandler.parse implementations may throw with a message.
 */
package com.zaldavio.walkbandprem.net;

public final class CookieException extends Exception {
	private final String message;
	
	public CookieException(String message) {
		super(message);
		this.message = message;
	}

}
