/*
 * Loads ten guitar samples into a new SoundPool, releasing any earlier pool first so that each
 * call reloads, and gives every one of the 88 keys a sample and a retuning rate. The sample index
 * comes from AbstractSoundPlayer.findSegment over rootKeys, and the rate is 2^((key - root)/12)
 * against that sample's root key. Progress goes to the handler as message 101 and completion as
 * MSG_LOADED with arg1 771, after which the handler is cleared.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.walkbandprem.R;

public final class CleanGuitarPlayer extends AbstractSoundPlayer {
	private static final int[] sampleIds = new int[] { R.raw.clean_e2, R.raw.clean_a2, R.raw.clean_d3,
			R.raw.clean_g3,

			R.raw.clean_b3, R.raw.clean_e4, R.raw.clean_a4, R.raw.clean_b4,

			R.raw.clean_e5, R.raw.clean_ext };

	/**
	 * rootKeys[i] is the key at which sampleIds[i] sounds at rate 1; both arrays hold ten entries.
	 */
	private static final int[] rootKeys = new int[] { 19, 24, 29, 34,

	38, 43, 48, 50,

	55, 58 };

	public CleanGuitarPlayer(Context ctx, Handler handler) {
		super(ctx, handler);
		instrumentId = 771;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		Log.e("CleanElectricGuitarPlayer", "Loading Sound For Plugin");
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[88];
		keyRates = new float[88];
		int soundNum = sampleIds.length;
		final int[] s = new int[soundNum];
		for (int i = 0; i < soundNum; i++) {
			s[i] = soundPool.load(context, sampleIds[i], 1);
			if ((i & 1) == 0 && handler != null)
				handler.sendEmptyMessage(101);
		}

		for (int i = 0; i < 88; i++) {
			int q = AbstractSoundPlayer.findSegment(rootKeys, i);
			soundIds[i] = s[q];
			// For a sample with root 43, key 45 plays at 2^(2/12) ≈ 1.12 and key 41 plays at about
			// 0.89.
			keyRates[i] = (float) Math.pow(2, (i - rootKeys[q]) / 12f);

			if (i == 44 && handler != null)
				handler.sendEmptyMessage(101);
		}

		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 771;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public final String toString() {
		return "CleanElectricGuitar";
	}
}
