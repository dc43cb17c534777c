package com.zaldavio.walkbandprem;

import android.view.View;

/** The random key plays a random demo pattern. */
final class RandomKeyClickListener implements View.OnClickListener {
	final DrumKitActivity activity;

	RandomKeyClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.playRandomDemo();
	}
}
