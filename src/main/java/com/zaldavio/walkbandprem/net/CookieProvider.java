package com.zaldavio.walkbandprem.net;

import java.util.Collection;

import org.apache.http.cookie.Cookie;

/**
 * Source of cookies that {@link PersistentCookieStore} loads on its first
 * access.
 */
public abstract class CookieProvider {
	/**
	 * Private and never assigned in this class, so getInstance returns null until it is set.
	 */
	private static CookieProvider instance;

	/**
	 * May return null; PersistentCookieStore checks for that before use.
	 */
	public static CookieProvider getInstance() {
		return instance;
	}

	/**
	 * @return collection of cookies to load.
	 */
	protected abstract Collection<Cookie> loadCookies();
}
