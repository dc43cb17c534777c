/*
 * Loads nine acoustic-bass samples into a new SoundPool and maps all 88 keys onto them. Each key
 * gets the sample id that findIndex picks over keyRoots, plus a rate that shifts that sample from
 * its root key to the key. The handler receives messages while loading and then MSG_LOADED with
 * arg1 1025, after which it is dropped.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;

public final class AcousticBassPlayer extends NotePlayer {

	private static final int[] soundResources = new int[] { 
		R.raw.bass_acoustic_7,
		R.raw.bass_acoustic_8, 
		R.raw.bass_acoustic_15,
		R.raw.bass_acoustic_20,
		R.raw.bass_acoustic_25,
		R.raw.bass_acoustic_33,
		R.raw.bass_acoustic_39,
		R.raw.bass_acoustic_45,
		R.raw.bass_acoustic_51 
	};

	private static final int[] keyRoots = new int[] { 
		7, 8, 15, 20, 25, 33, 39, 45, 51
	};

	protected AcousticBassPlayer(final Context context, final Handler handler) {
		super(context, handler);
		instrumentId = 1025;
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
			// Message 101 goes out for samples 0, 2, 4, 6 and 8, and once more at key 44, which
			// makes six in all before MSG_LOADED.
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		for (int i = 0; i < 88; ++i) {
			final int index = findIndex(keyRoots, i);
			soundIds[i] = loadedIds[index];
			// This is an equal-tempered ratio: key 10 on a sample rooted at 8 plays at 2^(2/12) ≈
			// 1.12, and keys below their root get rates under 1.
			rates[i] = (float) Math.pow(2, (i - keyRoots[index]) / 12f);
			if (i == 44 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 1025;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public String toString() {
		return "AcousticBass";
	}

}
