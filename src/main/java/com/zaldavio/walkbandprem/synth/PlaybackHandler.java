/*
 * Message loop that moves the playback target along with the controller's position. Every 10 ms it
 * scales the position into an offset, updates the target and posts itself again; once the
 * controller is stopped, it resets the target instead.
 */
package com.zaldavio.walkbandprem.synth;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler {
	final SynthPlaybackController playback;
	private int lastIndex = 0;
	
	PlaybackHandler(SynthPlaybackController playback) {
		this.playback = playback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch(what){
		case 0:
			if (!playback.paused && playback.target != null) {
		    	int offset = (int) (playback.controller.getPosition() * playback.target.getScale());
		    	int delta = offset - playback.target.getOffset();
		    	// index counts whole steps between the new offset and the target's current offset,
		    	// e.g. step 100 and delta 250 give index 2; setOffset runs only when index grows
		    	// past the last one seen.
		    	int index = delta / playback.target.getStep();
		    	if (index >= 0) {
		    		if (index > lastIndex) {
		    			playback.target.setOffset(offset);
		    		}
		    	}
		    	playback.target.adjustOffset(-offset);
		    	lastIndex = index;
			}
			if (playback.stopped) {
				playback.reset();
			} else {
				playback.handler.sendEmptyMessageDelayed(0, 10);
			}
		  default:
	        break;
	      }
	}
}
