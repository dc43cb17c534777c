/*
 * Loads the jazz drum kit into a new SoundPool, one sample per entry of
 * DrumPatterns.drumSampleIds, and reports loading to the handler it was given. Playback comes from
 * VelocitySoundPlayer; this class supplies only the samples, the id 0x201 and the display name.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.dumpad.DrumPatterns;

public final class JazzDrumPlayer extends VelocitySoundPlayer {

	protected JazzDrumPlayer(Context context, Handler handler) {
		super(context, handler);
		instrumentId = 0x201;
	}
	
	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	    int n = DrumPatterns.drumSampleIds.length;
	    soundIds = new int[n];
	    for (int i = 0; i < n; i++) {
	    	// soundIds keeps the order of drumSampleIds, so index i here names the same drum as
	    	// index i there.
	    	soundIds[i] = soundPool.load(context, DrumPatterns.drumSampleIds[i], 1);
	    	if ((i & 0x1) == 0) {
	    		if (null != handler)
	    			handler.sendEmptyMessage(101);
	    	}
	    }
	    
	    if (null != handler) {
	    	Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 0x201;
			handler.sendMessage(msg);
			// Dropping the handler means a later reload sends no progress or loaded messages.
			handler = null;
	    }
	}
	
	@Override
	public String toString() {
		return "Jazz-Drum";
	}
}
