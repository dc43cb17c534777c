package com.zaldavio.walkbandprem.dumpad;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final DrumKitActivity activity;

	AudioFocusListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onAudioFocusChange(int focusChange) {
	}
}
