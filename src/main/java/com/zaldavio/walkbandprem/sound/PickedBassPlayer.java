/*
 * Loads nine picked-bass samples into a new SoundPool and gives each of the 88 keys a sample id
 * from findIndex over keyRoots, plus a rate relative to that sample's root. The handler gets
 * loading messages and finally MSG_LOADED with arg1 1026, and then it is cleared.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;

public final class PickedBassPlayer extends NotePlayer {
	private static final int[] soundResources = new int[] { 
		R.raw.bass_picked_7, 
		R.raw.bass_picked_9,
		R.raw.bass_picked_11, 
		R.raw.bass_picked_13, 
		R.raw.bass_picked_15, 
		R.raw.bass_picked_18,
		R.raw.bass_picked_20,
		R.raw.bass_picked_22,
		R.raw.bass_picked_27 
	};

	private static final int[] keyRoots = new int[] { 
		7, 9, 11, 13, 15, 18, 20, 22, 27 
	};

	protected PickedBassPlayer(final Context context, final Handler handler) {
		super(context, handler);
		instrumentId = 1026;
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
			// Fires for samples 0, 2, 4, 6 and 8; one more 101 is sent at key 44.
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		for (int i = 0; i < 88; ++i) {
			final int index = findIndex(keyRoots, i);
			soundIds[i] = loadedIds[index];
			// For example, key 12 mapped to root 11 gives 2^(1/12) ≈ 1.06, which is one semitone
			// up.
			rates[i] = (float) Math.pow(2, (i - keyRoots[index]) / 12f);
			if (i == 44 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 1026;
			handler.sendMessage(msg);
			// Once the handler is cleared, a later reload sends no messages.
			handler = null;
		}
	}

	@Override
	public String toString() {
		return "PickedBass";
	}

}
