/*
 * Every click on its view calls the activity's handleMenuItem with the menu code 7.
 */
package com.zaldavio.walkbandprem;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
	final DrumKitActivity activity;

	StopClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.handleMenuItem(7);
	}
}
