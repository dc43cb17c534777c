package com.zaldavio.walkbandprem;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.sound.PlayerHandler;

/**
 * The drum kit screen's messages: 88 and 102 from instrument loading, 201 when the pads' patterns
 * changed, 1 when a recording's playback thread ends (obj is its player).
 */
final class DrumKitHandler extends Handler {
	final DrumKitActivity activity;

	DrumKitHandler(DrumKitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.isPlayingRecord(msg.obj)) {
				activity.resetAfterPlayback();
			}
			break;
		case 88:
			activity.refreshInstrumentIcon();
			activity.showLoadingDialog();
			break;
		case PlayerHandler.MSG_LOADED:
			activity.refreshInstrumentIcon();
			activity.hideLoadingDialog();
			activity.handleLaunchIntent(activity.getIntent());
			break;
		case 201:
			activity.refreshPanel();
			break;
		default:
			break;
		}
	}
}
