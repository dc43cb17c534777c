/*
 * Every click on its view calls the activity's performAction with action code 13.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
	final DrumKitActivity activity;

	ModeClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.performAction(13);
	}
}
