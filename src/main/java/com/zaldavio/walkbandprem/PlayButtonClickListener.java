/*
 * Toggles the activity's player on click: a playing player is paused, a paused one is resumed, and
 * any other state starts playback with play.
 */
package com.zaldavio.walkbandprem;

import android.view.View;

final class PlayButtonClickListener implements View.OnClickListener {
	
	PlayButtonClickListener(BaseInstrumentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.player.isPlaying()) {
			activity.player.pause();
		} else if (activity.player.isPaused()){
			activity.player.resume();
		} else {
			activity.player.play();
		}
	}
	
	final BaseInstrumentActivity activity;
}
