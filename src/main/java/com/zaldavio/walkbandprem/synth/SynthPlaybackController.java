/*
 * Holds play, pause and stop flags plus a scroll target that PlaybackHandler reads on each tick.
 * start clears both flags, resets the target and posts the first tick. stop only sets the flags,
 * and the handler resets the target on its next tick.
 */
package com.zaldavio.walkbandprem.synth;

import android.os.Handler;

public final class SynthPlaybackController {
	SynthController controller;
	final Handler handler;
	
	boolean paused, stopped;
	SynthEvent target;
	
	public SynthPlaybackController(SynthController controller) {
		// Starts both stopped and paused, so no ticks run until start is called.
		this.paused = true;
		this.stopped = true;
		this.handler = new PlaybackHandler(this);
		this.controller = controller;
	}
	
	/**
	 * Reset target offset
	 */
	public void reset() {
		if (target != null) {
			target.setOffset(0);
			target.adjustOffset(0);
		}
	}
	
	public void setTarget(SynthEvent target) {
		this.target = target;
	}
	
	public void start() {
		paused = false;
		stopped = false;
		reset();
		handler.sendEmptyMessage(0);
	}
	
	public void stop() {
		stopped = true;
		paused = true;
	}
	
	public void pause() {
		paused = true;
	}
	
	public void resume() {
		paused = false;
	}
}
