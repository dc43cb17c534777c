/*
 * Loads 62 grand piano samples once, while soundPool is null, and gives each of the 88 keys a
 * sample and a rate 2^((key - root)/12) that retunes it, with the root taken from rootKeys. Keys
 * 27 to 63 each have their own sample, while keys below and above that range share one sample per
 * pair of keys. Progress goes to the handler as message 101 and completion as MSG_LOADED with arg1
 * 257, after which the handler is cleared.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.walkbandprem.R;

final class GrandPianoPlayer extends KeyPlayer {
	/**
	 * Entry i pairs with rootKeys[i]; both arrays hold 62 entries.
	 */
	public static final int[] sampleIds = new int[] {/* A */R.raw.a0m, /* C */R.raw.c1, R.raw.d1, R.raw.e1,

	R.raw.f1m, R.raw.g1m, R.raw.a1m, /* C */R.raw.c2,

	R.raw.d2, R.raw.e2, R.raw.f2m, R.raw.g2m,

	R.raw.a2m, /* C */R.raw.c3, R.raw.c3m, R.raw.d3,

	R.raw.d3m, R.raw.e3, R.raw.f3, R.raw.f3m,

	R.raw.g3, R.raw.g3m, R.raw.a3, R.raw.a3m,

	R.raw.b3, /* C */R.raw.c4, R.raw.c4m, R.raw.d4,

	R.raw.d4m, R.raw.e4, R.raw.f4, R.raw.f4m,

	R.raw.g4, R.raw.g4m, R.raw.a4, R.raw.a4m,

	R.raw.b4, /* C */R.raw.c5, R.raw.c5m, R.raw.d5,

	R.raw.d5m, R.raw.e5, R.raw.f5, R.raw.f5m,

	R.raw.g5, R.raw.g5m, R.raw.a5, R.raw.a5m,

	R.raw.b5, /* C */R.raw.c6,/* D */R.raw.d6,/* E */R.raw.e6,

	R.raw.f6m,/* G */R.raw.g6m,/* A */R.raw.a6m, /* C */
	R.raw.c7,/* D */R.raw.d7,/* E */R.raw.e7,

	R.raw.f7m,/* G */R.raw.g7m,/* A */R.raw.a7m, /* C */R.raw.c8, };

	// wav 采样区间
	public static final int[] rootKeys = new int[] { 1, 3, 5, 7,

	9, 11, 13, 15,

	17, 19, 21, 23,

	25, 27, 28, 29,

	30, 31, 32, 33,

	34, 35, 36, 37,

	38, 39, 40, 41,

	42, 43, 44, 45,

	46, 47, 48, 49,

	50, 51, 52, 53,

	54, 55, 56, 57,

	58, 59, 60, 61,

	62, 63, 65, 67,

	69, 71, 73, 75,

	77, 79, 81, 83,

	85, 87, };

	public GrandPianoPlayer(Context ctx, Handler handler) {
		super(ctx, handler);
		instrumentId = 257;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool == null) {

			soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			soundIds = new int[88];
			pitches = new float[88];

			final int soundNum = sampleIds.length;
			final int[] s = new int[soundNum];
			for (int i = 0; i < soundNum; i++) {
				s[i] = soundPool.load(context, sampleIds[i], 1);

				if ((i & 1) == 0 && handler != null)
					handler.sendEmptyMessage(101);
			}

			for (int i = 0; i < 88; i++) {
				final int id;

				// In the middle range, key 27 uses sample 13 with root 27, so every key from 27 to
				// 63 plays at rate 1. In the low range, key 2 uses sample 1 (root 3) at 2^(-1/12)
				// and key 3 uses the same sample at rate 1. In the high range, key 64 uses sample
				// 50 (root 65) at 2^(-1/12) and key 87 uses sample 61 at rate 1.
				if (i >= 27 && i <= 63)
					id = i - 14;
				else if (i < 27 && i >= 0)
					id = i / 2;
				else if (i > 63 && i < 88)
					id = (i - 62) / 2 + 49;
				else
					id = 27;

				soundIds[i] = s[id];
				pitches[i] = (float) Math.pow(2, (i - rootKeys[id]) / 12f);

				if (i == 44 && handler != null)
					handler.sendEmptyMessage(101);
			}
		}

		Log.e("CMIDIPlayer", "loading piano sound complete");

		// This block sits outside the load check, so a call made when a pool already exists still
		// posts MSG_LOADED while the handler is set.
		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 257;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public final String toString() {
		return "Grand-Piano";
	}
}
