/*
 * Updates the drum kit screen's playback widgets. Message 1 polls the progress, 2 sets the bar's
 * maximum from arg1, and 3 resets the bar and play icon.
 */
package com.zaldavio.walkbandprem;

import android.os.Handler;
import android.os.Message;


final class PlaybackHandler extends Handler {
	final DrumKitActivity activity;

	PlaybackHandler(DrumKitActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Message 1 reposts itself every 500 ms, so polling continues until the bar is null,
			// which ends the loop.
			if (this.activity.progressBar == null) return;
			this.activity.progressBar.setProgress(this.activity.playbackController.getProgress());
			this.sendEmptyMessageDelayed(1, 500);
			break;
		case 3: {
			this.activity.progressBar.setProgress(0);
			this.activity.playPauseView.setImageResource(R.drawable.btn_play);
			this.activity.playbackState = 3;
			break;
		}
		case 2: {
			if (this.activity.progressBar == null) return;
			int maxProgress = msg.arg1;
			this.activity.progressBar.setMax(maxProgress);
			break;
		}
		}
		super.handleMessage(msg);
	}
}
