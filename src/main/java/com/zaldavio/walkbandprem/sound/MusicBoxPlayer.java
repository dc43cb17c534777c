/*
 * Builds an 88-key music box from 12 samples: each key gets one sample by range and a playback
 * rate that shifts that sample to the key's pitch, and KeyPlayer then plays keys from soundIds and
 * pitches. Loading happens once per pool and reports progress and completion to the given handler,
 * which is then dropped.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;

public final class MusicBoxPlayer extends KeyPlayer {
	private static final int[] sampleRes = new int[] {
		R.raw.mg2m, R.raw.md3, R.raw.mg3, R.raw.mc4, R.raw.me4,
		R.raw.ma4m, R.raw.mc5m, R.raw.mf5, R.raw.mg5, R.raw.me6,
		R.raw.mf6m, R.raw.md7m
	};
	
	/**
	 * zoneBounds[k] is the key at which sample k plays at rate 1.0.
	 */
	public final int[] zoneBounds = new int[] {23, 29, 34, 39, 43, 49, 52, 56, 58, 67, 69, 78};

	public MusicBoxPlayer(Context context, Handler handler) {
		super(context, handler);
		instrumentId = 0x103;
	}
	
	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			return;
		}
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[88];
		pitches = new float[88];
		int[] sampleids = new int[sampleRes.length];
		int i = 0;
	    for (i = 0; i < sampleids.length; i++) {
	    	sampleids[i] = soundPool.load(context, sampleRes[i], 1);
	    	if ((i & 0x1) == 0) {
	    		if (null != handler)
	    			handler.sendEmptyMessage(101);
	    	}
	    }
	    //mapping keyNumber to soundId
	    for (i = 0; i < 88; i++) {
	    	int index = 11;
	    	// Key 30 falls in the i <= 34 branch, giving index 2, and any key above 76 keeps index
	    	// 11.
	    	if (i <= 23)
	    		index = 0;
	    	else if (i <= 29)
	    		index = 1;
	    	else if (i <= 34)
	    		index = 2;
	    	else if (i <= 39)
	    		index = 3;
	    	else if (i <= 43)
	    		index = 4;
	    	else if (i <= 49)
	    		index = 5;
	    	else if (i <= 52)
	    		index = 6;
	    	else if (i <= 56)
	    		index = 7;
	    	else if (i <= 61)
	    		index = 8;
	    	else if (i <= 67)
	    		index = 9;
	    	else if (i <= 76)
	    		index = 10;
	    	soundIds[i] = sampleids[index];
	    	// Each semitone away from the reference key scales the rate by 2^(1/12), so key 30
	    	// with zoneBounds[2] = 34 gives 2^(-4/12), about 0.79.
	    	pitches[i] = (float)Math.pow(2f, (float)(i-zoneBounds[index]) / 12);
	    	if (i == 44) {
	    		if (null != handler)
	    			handler.sendEmptyMessage(101);
	    	}
	    }
	    
	    if (null != handler) {
	    	Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 0x103;
			handler.sendMessage(msg);
			handler = null;
	    }
	}
	
	@Override
	public String toString() {
		return "Music-Box";
	}

}
