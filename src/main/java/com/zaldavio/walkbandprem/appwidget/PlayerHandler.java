package com.zaldavio.walkbandprem.appwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper, so it outlives each service's worker thread.
 */
final class PlayerHandler extends Handler {
	final NotePlayer player;
	PlayerHandler(NotePlayer player) {
		super(Looper.getMainLooper());
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			final int streamId = msg.arg1;
			// a stream id of 0 means the note did not start playing
			if (streamId != 0) {
				try {
					new NoteFadeTimer(player, streamId).start();
				} catch (NullPointerException e) {
					
				}
			}
			break;
		}
	}
}
