package com.zaldavio.walkbandprem.appwidget;

import android.os.Handler;
import android.os.Message;

/**
 * Created with NotePlayer, so it uses the looper of the thread that first called getInstance.
 */
final class PlayerHandler extends Handler {
	final NotePlayer player;
	PlayerHandler(NotePlayer player) {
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
