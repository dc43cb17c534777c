/*
 * Opens a store details page on click. The package shown depends on
 * NavigationMenuActivity.shouldPromotePiano, and the activity that starts it is reached through
 * the AdStatusListener that created this listener.
 */
package com.zaldavio.walkbandprem;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkListener implements View.OnClickListener {
	
	MarketLinkListener(AdStatusListener adListener) {
		applistener = adListener;
	}
	
	@Override
	public void onClick(View view) {
		Uri marketUri = null;
		if (NavigationMenuActivity.shouldPromotePiano())
			marketUri = Uri.parse("market://details?id=com.zaldavio.perfectpiano");
		else
			marketUri = Uri.parse("market://details?id=com.zaldavio.walkbandprem");
		Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
		applistener.activity.startActivity(intent);
	}
	final AdStatusListener applistener;
}
