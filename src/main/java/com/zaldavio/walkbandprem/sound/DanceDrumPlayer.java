/*
 * Loads every sample in DrumPatterns.danceSampleIds into a fresh SoundPool and keeps the pool IDs
 * in soundIds in the same order, so a sound index selects its sample directly and no pitch table
 * is built. Progress goes to the handler as message 101 and completion as MSG_LOADED with arg1
 * 514, then the handler is dropped.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.dumpad.DrumPatterns;

public final class DanceDrumPlayer extends VelocitySoundPlayer {

	protected DanceDrumPlayer(Context context, Handler handler) {
		super(context, handler);
		instrumentId = 514;
	}

	@Override
	protected final void loadSamples() {
		// On a reload, the previous pool is released before it is replaced.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

		int n = DrumPatterns.danceSampleIds.length;

		soundIds = new int[n];

		for (int i = 0; i < n; i++) {
			soundIds[i] = soundPool.load(context, DrumPatterns.danceSampleIds[i], 1);
			if ((i & 1) == 0 && handler != null)
				handler.sendEmptyMessage(101);
		}

		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 514;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public final String toString() {
		return "Dance-Drum";
	}
}
