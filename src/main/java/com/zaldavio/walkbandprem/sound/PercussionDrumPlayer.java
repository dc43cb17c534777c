/*
 * Loads one SoundPool sample per entry of DrumPatterns.percussionSampleIds, with no pitch table.
 * It sends message 101 for every even index and then MSG_LOADED with arg1 516, and after that it
 * drops the handler.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.dumpad.DrumPatterns;

public final class PercussionDrumPlayer extends VelocitySoundPlayer {

	protected PercussionDrumPlayer(final Context context, final Handler handler) {
		super(context, handler);
		instrumentId = 516;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		final int size = DrumPatterns.percussionSampleIds.length;
		// Sized to the pattern table, not 88 keys, so each index is the sample's position in
		// percussionSampleIds.
		soundIds = new int[size];
		for (int i = 0; i < size; ++i) {
			soundIds[i] = soundPool.load(context, DrumPatterns.percussionSampleIds[i], 1);
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}

		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 516;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public String toString() {
		return "Percussion-Drum";
	}

}
