/*
 * Plays the hip-hop drum kit with instrument id 515. loadSamples builds a fresh SoundPool from
 * DrumPatterns.hipHopSampleIds, reports progress and announces completion.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.dumpad.DrumPatterns;

public final class HipHopDrumPlayer extends VelocitySoundPlayer {
	
	protected HipHopDrumPlayer(Context context, Handler completionHandler) {
		super(context, completionHandler);
		instrumentId = 515;
	}
	
	@Override
	protected final void loadSamples() {
		if (this.soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		
		// Up to 8 simultaneous streams on the music stream.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[DrumPatterns.hipHopSampleIds.length];
		
		final int l = soundIds.length;
		for (int i = 0; i < l; i++) {
			this.soundIds[i] = soundPool.load(context, DrumPatterns.hipHopSampleIds[i], 1);
			// Progress message 101 goes out after every second sample (indices 0, 2, 4 and so on).
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		
		if (handler != null) {
			Message m = Message.obtain();
			m.what = PlayerHandler.MSG_LOADED;
			m.arg1 = 515;
			handler.sendMessage(m);
			// Clearing handler means only the first load reports to it; later reloads stay silent.
			handler = null;
		}
	}
	
	@Override
	public final String toString() {
		return "HipHop-Drum";
	}
}
