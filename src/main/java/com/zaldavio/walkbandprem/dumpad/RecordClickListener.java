package com.zaldavio.walkbandprem.dumpad;

import android.view.View;

/**
 * Holds only the activity; every click triggers the same action.
 */
final class RecordClickListener implements View.OnClickListener {
	final DrumKitActivity activity;

	RecordClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.performAction(7);
	}
}
