package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

/**
 * Shows the random-tune hint once the random button is laid out.
 */
final class RandomClingRunnable implements Runnable {
	final DrumMachineActivity activity;
	private final View anchor;

	RandomClingRunnable(DrumMachineActivity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
	}

	@Override
	public void run() {
		activity.showRandomCling(anchor);
	}
}
