/*
 * Loads one sample per entry of DrumPatterns.rockSampleIds into a new SoundPool, with no pitch
 * table. It sends message 101 on even indices and then MSG_LOADED with arg1 517, and after that it
 * clears the handler.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.dumpad.DrumPatterns;

final class RockDrumPlayer extends VelocitySoundPlayer {

	public RockDrumPlayer(final Context context, final Handler handler) {
		super(context, handler);
		instrumentId = 517;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		final int size = DrumPatterns.rockSampleIds.length;
		// Sized to the rock sample table, so an index here is a position in rockSampleIds, not a
		// key.
		soundIds = new int[size];
		for (int i = 0; i < size; ++i) {
			soundIds[i] = soundPool.load(context, DrumPatterns.rockSampleIds[i], 1);
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}

		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 517;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public String toString() {
		return "Rock-Drum";
	}

}
