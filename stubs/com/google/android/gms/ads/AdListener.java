/*
 * Stand-in for the ads library's AdListener (the ad service is not rebuilt here).
 * It holds only the callbacks that the app overrides; no ad is ever loaded, so
 * nothing calls them but a test.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
