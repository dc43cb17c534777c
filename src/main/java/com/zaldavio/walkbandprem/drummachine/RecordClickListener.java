package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

/**
 * The record button: starts recording the tune as it plays, or stops and asks for its name.
 */
final class RecordClickListener implements View.OnClickListener {
	final DrumMachineActivity activity;

	RecordClickListener(DrumMachineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.performAction(9);
	}
}
