/*
 * Loads 23 piano samples into a SoundPool and gives each of the 88 keys a sample and a playback
 * rate that retunes that sample to the key's pitch. keyToSample picks the sample index for each
 * key, rootOffsets holds the key at which each sample plays unshifted, and the rate is 2^((key -
 * root)/12). Loading runs only while soundPool is null. It posts message 101 to the handler as
 * progress, then MSG_LOADED with arg1 258, and then clears the handler so later calls report
 * nothing.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.walkbandprem.R;

public final class BrightPianoPlayer extends KeyPlayer {
	/**
	 * Index i here pairs with rootOffsets[i]. Both arrays have 23 entries, so every value in
	 * keyToSample must stay below 23.
	 */
	private static final int[] sampleIds = new int[] { R.raw.grand_c1, R.raw.grand_g1, R.raw.grand_b1, R.raw.grand_d2,

	R.raw.grand_f2m, R.raw.grand_a2, R.raw.grand_d3, R.raw.grand_f3m,

	R.raw.grand_a3m, R.raw.grand_c4, R.raw.grand_d4, R.raw.grand_e4,

	R.raw.grand_f4, R.raw.grand_g4m, R.raw.grand_a4m, R.raw.grand_c5,

	R.raw.grand_f5, R.raw.grand_a5, R.raw.grand_d6, R.raw.grand_f6m,

	R.raw.grand_b6, R.raw.grand_d7m, R.raw.grand_f7 };

	// wav 采样区间
	private static final int[] rootOffsets = new int[] { 3, 10, 14, 17,

	21, 24, 29, 33,

	37, 39, 41, 43,

	44, 47, 49, 51,

	56, 60, 65, 69,

	74, 78, 80, };

	private static final int[] keyToSample;
	static {
		// Keys 0 to 6 are never assigned and keep the default 0, so they use the first sample.
		final int[] a = new int[88];
		a[7] = a[8] = a[9] = a[10] = a[11] = 1; // g1
		a[12] = a[13] = a[14] = a[15] = 2; // b1
		a[16] = a[17] = a[18] = 3; // d2
		a[19] = a[20] = a[21] = a[22] = 4; // f2#
		a[23] = a[24] = a[25] = a[26] = 5; // a2
		a[27] = a[28] = a[29] = a[30] = 6; // d3
		a[31] = a[32] = a[33] = a[34] = 7; // f3#
		a[35] = a[36] = a[37] = 8; // a3#
		a[38] = a[39] = 9; // c4
		a[40] = a[41] = 10; // d4
		a[42] = a[43] = 11; // e4
		a[44] = a[45] = 12; // f4
		a[46] = a[47] = 13; // g4#
		a[48] = a[49] = 14; // a4#
		a[50] = a[51] = a[52] = a[53] = 15; // c5
		a[54] = a[55] = a[56] = a[57] = 16; // f5
		a[58] = a[59] = a[60] = a[61] = a[62] = 17; // a5
		a[63] = a[64] = a[65] = a[66] = 18; // d6
		a[67] = a[68] = a[69] = a[70] = a[71] = 19; // f6#
		a[72] = a[73] = a[74] = a[75] = 20; // b6
		a[76] = a[77] = a[78] = 21; // d7#
		a[79] = a[80] = a[81] = a[82] = a[83] = a[84] = a[85] = a[86] = a[87] = 22; // f7

		keyToSample = a;
	}

	public BrightPianoPlayer(Context ctx, Handler handler) {
		super(ctx, handler);
		instrumentId = 258;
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

				// Sends 101 on every even index, which is 12 times for 23 samples, plus once more
				// at key 44 in the mapping loop.
				if ((i & 1) == 0 && handler != null)
					handler.sendEmptyMessage(101);
			}

			for (int i = 0; i <= 87; i++) {
				final int id = (i >= 0 && i <= 87) ? keyToSample[i] : 41;
				soundIds[i] = s[id];
				// Key 44 maps to sample 12 with root 44, so it plays at rate 1.0. Key 0 uses
				// sample 0 with root 3, so it plays at 2^(-3/12) ≈ 0.84.
				pitches[i] = (float) Math.pow(2, (i - rootOffsets[id]) / 12f);

				if (i == 44 && handler != null)
					handler.sendEmptyMessage(101);
			}

			Log.e("CMIDIPlayer", "loading Bright-Piano piano sound complete");
			if (handler != null) {
				final Message msg = Message.obtain();
				msg.what = PlayerHandler.MSG_LOADED;
				msg.arg1 = 258;
				handler.sendMessage(msg);
				handler = null;
			}
		}
	}

	@Override
	public final String toString() {
		return "Bright-Piano";
	}
}
