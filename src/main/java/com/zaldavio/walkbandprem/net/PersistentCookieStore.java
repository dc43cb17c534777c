/*
 * Cookie store for a DownloadManager that merges a CookieProvider's cookies into its own set on
 * the first getCookies call made while a provider instance exists, then returns the list. Every
 * override is synchronized on the store, so the one-time load cannot interleave with additions or
 * clearing.
 */
package com.zaldavio.walkbandprem.net;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * {@link BasicCookieStore} that loads the cookies of {@link CookieProvider}
 * once, on the first call to {@link #getCookies()}.
 */
final class PersistentCookieStore extends BasicCookieStore {
	final DownloadManager owner;
	/**
	 * Stays false while no provider exists, so loading is retried on a later getCookies call.
	 */
	private volatile boolean loaded;

	PersistentCookieStore(DownloadManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final synchronized void addCookie(Cookie cookie) {
		super.addCookie(cookie);
		CookieProvider instance = CookieProvider.getInstance();
		if (instance != null) {
			Collections.singletonList(cookie);
		}
	}

	@Override
	public final synchronized void addCookies(Cookie[] cookies) {
		super.addCookies(cookies);
		CookieProvider instance = CookieProvider.getInstance();
		if (instance != null) {
			Arrays.asList(cookies);
		}
	}

	@Override
	public final synchronized void clear() {
		super.clear();
	}

	@Override
	public final synchronized List<Cookie> getCookies() {
		CookieProvider instance = CookieProvider.getInstance();
		// Ensure that cookies are loaded.
		if (!loaded && instance != null) {
			// Set before loading, so a provider whose loadCookies throws is not asked again.
			loaded = true;
			Collection<Cookie> cookies = instance.loadCookies();
			// Goes to the superclass directly, so the loaded cookies bypass this class's
			// addCookies override.
			super.addCookies(cookies.toArray(new Cookie[cookies.size()]));
		}
		return super.getCookies();
	}
}
