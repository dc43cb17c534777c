/*
 * Builds an 88-key organ from nine samples, giving each key a sample by range and a rate that
 * shifts that sample to the key's pitch for KeyPlayer to play. The pool is loaded only once, and
 * progress messages plus one MSG_LOADED go to the handler, which is then dropped.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;

public final class OrganPlayer extends KeyPlayer {
	private static final int[] sampleRes = new int[] {
		R.raw.oc2m, R.raw.of3, R.raw.oa4, R.raw.od5, R.raw.og5,
		R.raw.ob5, R.raw.od6m, R.raw.og6, R.raw.oc7
	};
	
	public final int[] zoneBounds = new int[] {16, 32, 48, 53, 58, 62, 66, 70, 75};

	public OrganPlayer(Context context, Handler handler) {
		super(context, handler);
		instrumentId = 0x104;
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
	    	int index = 8;
	    	// Key 44 is below 51 but not below 40, so it gets index 2, and keys 73 and above keep
	    	// index 8.
	    	if (i < 24)
	    		index = 0;
	    	else if (i < 40)
	    		index = 1;
	    	else if (i < 51)
	    		index = 2;
	    	else if (i < 56)
	    		index = 3;
	    	else if (i < 60)
	    		index = 4;
	    	else if (i < 65)
	    		index = 5;
	    	else if (i < 69)
	    		index = 6;
	    	else if (i < 73)
	    		index = 7;
	    	soundIds[i] = sampleids[index];
	    	// With index 2 the reference is zoneBounds[2] = 48, so key 44 plays at 2^(-4/12),
	    	// about 0.79, and key 0 plays at 2^(-16/12), about 0.40.
	    	pitches[i] = (float)Math.pow(2f, (float)(i-zoneBounds[index]) / 12);
	    	if (i == 44) {
	    		if (null != handler)
	    			handler.sendEmptyMessage(101);
	    	}
	    }
	    
	    if (null != handler) {
	    	Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 0x104;
			handler.sendMessage(msg);
			handler = null;
	    }
	}
	
	@Override
	public String toString() {
		return "Organ-Pinao";
	}

}
