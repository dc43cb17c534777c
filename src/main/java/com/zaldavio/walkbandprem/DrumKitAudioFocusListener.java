/*
 * Audio focus listener for the drum kit screen that ignores every focus change and leaves playback
 * untouched.
 */
package com.zaldavio.walkbandprem;

import android.media.AudioManager;

final class DrumKitAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final DrumKitActivity activity;

	DrumKitAudioFocusListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onAudioFocusChange(int focusChange) {
	}
}
