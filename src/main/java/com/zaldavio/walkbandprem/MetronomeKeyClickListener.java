package com.zaldavio.walkbandprem;

import android.view.View;

/** The metronome key turns the metronome on or off. */
final class MetronomeKeyClickListener implements View.OnClickListener {
	final DrumKitActivity activity;

	MetronomeKeyClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.handleMenuItem(13);
	}
}
