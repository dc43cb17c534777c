/*
 * Maps 88 keys onto nine synth-piano samples using fixed key ranges, and pitches each key against
 * keyBoundaries at that range's index. It skips loading if a SoundPool already exists. Otherwise
 * it sends messages to the handler during the load and then MSG_LOADED with arg1 262, after which
 * the handler is dropped.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;

public final class SynthPianoPlayer extends KeyPlayer {

	private static final int[] sampleResources = new int[] {
			R.raw.sc2m, 
			R.raw.sf3, 
			R.raw.sa4, 
			R.raw.sd5, 
			R.raw.sg5, 
			R.raw.sb5,
			R.raw.sd6m, 
			R.raw.sg6, 
			R.raw.sc7 };
	
	public final int[] keyBoundaries = new int[] { 16, 32, 48, 53, 58, 62, 66, 70, 75 };
	
	public SynthPianoPlayer(final Context context, final Handler handler) {
		super(context, handler);
		instrumentId = 262;
	}

	@Override
	protected final void loadSamples() {
		// An existing pool is reused, so a second call keeps the old samples and sends no
		// messages.
		if (soundPool != null) {
			return;
		}
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[88];
		pitches = new float[88];
		final int size = sampleResources.length;
		final int[] loadedIds = new int[size];
		for (int i = 0; i < size; ++i) {
			loadedIds[i] = soundPool.load(context, sampleResources[i], 1);
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		for (int i = 0; i < 88; ++i) {
			int index;
			// Range edges are 24, 40, 51, 56, 60, 65, 69 and 73. For example, key 23 takes index
			// 0, with reference keyBoundaries[0] = 16, so its pitch is 2^(7/12) ≈ 1.50.
			if (i < 24) {
				index = 0;
			} else if (i < 40) {
				index = 1;
			} else if (i < 51) {
				index = 2;
			} else if (i < 56) {
				index = 3;
			} else if (i < 60) {
				index = 4;
			} else if (i < 65) {
				index = 5;
			} else if (i < 69) {
				index = 6;
			} else if (i < 73) {
				index = 7;
			} else {
				index = 8;
			}
			soundIds[i] = loadedIds[index];
			// Key 74 takes index 8 with reference 75, which gives 2^(-1/12) ≈ 0.94.
			pitches[i] = (float) Math.pow(2, (i - keyBoundaries[index]) / 12f);
			if (i == 44 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 262;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public String toString() {
		return "Synth-Pinao";
	}

}
