/*
 * Maps 88 keys onto nine Rhodes samples using fixed key ranges, and pitches each key against
 * keyBoundaries at that range's index. If a SoundPool already exists, loading is skipped entirely.
 * Otherwise the handler gets messages during the load and then MSG_LOADED with arg1 261, after
 * which it is dropped.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;

public final class RhodesPianoPlayer extends KeyPlayer {
	private static final int[] sampleResources = new int[] { 
		R.raw.rc2m, 
		R.raw.rf3, 
		R.raw.ra4, 
		R.raw.rd5, 
		R.raw.rg5, 
		R.raw.rb5,
		R.raw.rd6m,
		R.raw.rg6,
		R.raw.rc7
	};
	
	public final int[] keyBoundaries = new int[] { 16, 32, 48, 53, 58, 62, 66, 70, 75 };
	
	protected RhodesPianoPlayer(final Context context, final Handler handler) {
		super(context, handler);
		instrumentId = 261;
	}

	@Override
	protected final void loadSamples() {
		// Unlike the bass players, an existing pool is kept as it is, so a repeat call changes
		// nothing and sends no messages.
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
			// The ranges are 0–23, 24–39, 40–50, 51–55, 56–59, 60–64, 65–68, 69–72 and 73–87. For
			// example, key 30 falls in index 1, whose reference is keyBoundaries[1] = 32, so its
			// pitch is 2^(-2/12) ≈ 0.89.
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
			// Key 23 takes index 0 with reference 16, which gives 2^(7/12) ≈ 1.50.
			pitches[i] = (float) Math.pow(2, (i - keyBoundaries[index]) / 12f);
			if (i == 44 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 261;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public String toString() {
		return "Rhodes-Pinao";
	}

}
