/*
 * Forwards a click on the instrument key to the drum kit screen's menu handler as action 10.
 */
package com.zaldavio.walkbandprem;

import android.view.View;

final class InstrumentKeyClickListener implements View.OnClickListener {
	final DrumKitActivity activity;

	InstrumentKeyClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.handleMenuItem(10);
	}
}
