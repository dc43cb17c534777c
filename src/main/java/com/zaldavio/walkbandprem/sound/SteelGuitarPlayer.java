/*
 * Loads ten steel-guitar samples into a new SoundPool and gives each of the 88 keys a sample id
 * from findSegment over keyRoots, plus a rate relative to that sample's root key. The handler gets
 * messages during the load, then MSG_LOADED with arg1 769, and is then cleared.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.walkbandprem.R;

public final class SteelGuitarPlayer extends AbstractSoundPlayer {

	private static final int[] soundResources = new int[] { 
		R.raw.steel_e2, 
		R.raw.steel_a2, 
		R.raw.steel_d3, 
		R.raw.steel_g3, 
		R.raw.steel_b3, 
		R.raw.steel_e4, 
		R.raw.steel_a4, 
		R.raw.steel_b4, 
		R.raw.steel_e5,
		R.raw.steel_ext,
	};

	private static final int[] keyRoots = new int[] { 
		19, 24, 29, 34, 38, 43, 48, 50, 55, 63
	};

	public SteelGuitarPlayer(final Context context, final Handler handler) {
		super(context, handler);
		instrumentId = 769;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		Log.e("SteelStringGuitarPlayer", "Loading Sound For Plugin");
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[88];
		// keyRates stores one playback rate per key for the 88-key range, next to soundIds.
		keyRates = new float[88];
		final int size = soundResources.length;
		final int[] loadedIds = new int[size];
		for (int i = 0; i < size; ++i) {
			loadedIds[i] = soundPool.load(context, soundResources[i], 1);
			// With ten samples this fires for indices 0, 2, 4, 6 and 8, and the key loop adds one
			// more at key 44.
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		for (int i = 0; i < 88; ++i) {
			final int index = findSegment(keyRoots, i);
			soundIds[i] = loadedIds[index];
			// For example, key 40 mapped to root 38 plays at 2^(2/12) ≈ 1.12.
			keyRates[i] = (float) Math.pow(2, (i - keyRoots[index]) / 12f);
			if (i == 44 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 769;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public String toString() {
		return "SteelGuitar";
	}

}
