/*
 * When run, calls access$1700 on the activity with its mode button, false and the change-mode
 * guide string.
 */
package com.zaldavio.walkbandprem.dumpad;

import com.zaldavio.walkbandprem.R;

final class ModeGuideRunnable implements Runnable {
	final DrumKitActivity activity;

	ModeGuideRunnable(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void run() {
        DrumKitActivity.access$1700(this.activity, this.activity.modeButton, false, R.string.drumpad_change_mode_guide);
	}
}
