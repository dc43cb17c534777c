/*
 * Reacts to banner ad results for an instrument activity: when an ad fails to load, the custom
 * action bar opens a store page through MarketLinkListener, and when one loads, that click handler
 * is removed.
 */
package com.zaldavio.walkbandprem;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class AdStatusListener extends AdListener {
	AdStatusListener(BaseInstrumentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		Log.e("BaseInstrumentActivity", "onAdFailedToLoad");
		activity.findViewById(R.id.cus_action_bar).setOnClickListener(
				new MarketLinkListener(this));
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		Log.e("BaseInstrumentActivity", "onAdLoaded");
		activity.findViewById(R.id.cus_action_bar).setOnClickListener(null);
	}
	
	final BaseInstrumentActivity activity;
}
