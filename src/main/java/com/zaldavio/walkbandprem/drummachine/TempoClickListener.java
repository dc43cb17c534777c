package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

/**
 * The tempo buttons: each click changes the tempo by delta.
 */
final class TempoClickListener implements View.OnClickListener {
	final DrumMachineActivity activity;
	private final int delta;

	TempoClickListener(DrumMachineActivity activity, int delta) {
		this.activity = activity;
		this.delta = delta;
	}

	@Override
	public void onClick(View v) {
		activity.changeTempo(delta);
	}
}
