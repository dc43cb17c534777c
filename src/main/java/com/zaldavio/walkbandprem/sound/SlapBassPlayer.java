/*
 * Loads nine slap-bass samples into a new SoundPool and gives each of the 88 keys a sample id from
 * findIndex over keyRoots, plus a playback rate relative to that sample's root. The handler gets
 * messages during loading and then MSG_LOADED with arg1 1027, after which it is dropped.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;

public final class SlapBassPlayer extends NotePlayer {
	private static final int[] soundResources = new int[] { 
		R.raw.bass_slap_7,
		R.raw.bass_slap_9,
		R.raw.bass_slap_11, 
		R.raw.bass_slap_14, 
		R.raw.bass_slap_15, 
		R.raw.bass_slap_18,
		R.raw.bass_slap_20, 
		R.raw.bass_slap_22, 
		R.raw.bass_slap_27
	};

	private static final int[] keyRoots = new int[] { 
		7, 9, 11, 14, 15, 18, 20, 22, 27 
	};

	protected SlapBassPlayer(final Context context, final Handler handler) {
		super(context, handler);
		instrumentId = 1027;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[88];
		rates = new float[88];
		final int size = soundResources.length;
		final int[] loadedIds = new int[size];
		for (int i = 0; i < size; ++i) {
			loadedIds[i] = soundPool.load(context, soundResources[i], 1);
			// This sends 101 for samples 0, 2, 4, 6 and 8, and the key loop adds one more at key
			// 44.
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		for (int i = 0; i < 88; ++i) {
			final int index = findIndex(keyRoots, i);
			soundIds[i] = loadedIds[index];
			// A key equal to its root, such as 14 on root 14, plays at exactly 2^0 = 1.0.
			rates[i] = (float) Math.pow(2, (i - keyRoots[index]) / 12f);
			if (i == 44 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 1027;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public String toString() {
		return "SlapBass";
	}

}
