/*
 * Builds an 88-key nylon guitar from ten samples, giving each key a sample chosen by findSegment
 * over zoneBounds and a rate that shifts that sample to the key's pitch. Each call releases any
 * earlier pool and loads anew, sending progress messages and one MSG_LOADED to the handler, which
 * is then dropped.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.walkbandprem.R;

public final class NylonGuitarPlayer extends AbstractSoundPlayer {
	private static final int[] sampleRes = new int[] {
		R.raw.nylon_e2, R.raw.nylon_a2, R.raw.nylon_d3, R.raw.nylon_g3, R.raw.nylon_b3,
		R.raw.nylon_e4, R.raw.nylon_a4, R.raw.nylon_b4, R.raw.nylon_e5, R.raw.nylon_exten
	};
	
	/**
	 * zoneBounds[k] is the key at which sample k plays at rate 1.0, and the same array drives the
	 * sample choice in findSegment.
	 */
	private static final int[] zoneBounds = new int[] {19, 24, 29, 34, 38, 43, 48, 50, 55, 63};
	
	public NylonGuitarPlayer(Context context, Handler handler) {
		super(context, handler);
		instrumentId = 0x302;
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
	    	int index = findSegment(zoneBounds, i);
	    	soundIds[i] = sampleids[index];
	    	// The rate is 2^((key - reference)/12), so a key two semitones below its sample's
	    	// reference key gets 2^(-2/12), about 0.89.
	    	keyRates[i] = (float)Math.pow(2f, (float)(i-zoneBounds[index]) / 12);
	    	if (i == 44) {
	    		if (null != handler)
	    			handler.sendEmptyMessage(101);
	    	}
	    }
	    
	    if (null != handler) {
	    	Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 0x302;
			handler.sendMessage(msg);
			handler = null;
	    }
	}
	
	@Override
	public String toString() {
		return "NylonGuitar";
	}

}
