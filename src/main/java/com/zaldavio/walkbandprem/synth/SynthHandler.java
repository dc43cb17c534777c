/*
 * Carries playback state changes onto the looper thread that created the handler. Each message
 * drives the SynthPlaybackController and then every registered PlaybackListener. SynthManager
 * posts pause, resume and stop, and SynthPlayerListener posts start and stop from the MIDI
 * player's callbacks.
 */
package com.zaldavio.walkbandprem.synth;

import android.os.Handler;
import android.os.Message;

/**
 * 与播放动作相关的UI控制。暂停、播放、停止
 */
final class SynthHandler extends Handler {
	static final int HANDLER_START = 0;
	static final int HANDLER_STOP = 2;
	static final int HANDLER_PAUSE = 3;
	static final int HANDLER_RESUME = 4;
	final SynthManager synth;

	SynthHandler(SynthManager synth) {
		this.synth = synth;
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			//开始播放
			case HANDLER_START: {
				int wasRecording = msg.arg1;
				if (synth.playbackController != null) {
					synth.playbackController.start();
				}

				// The count is read once before the loop, so listeners added during a callback are
				// not called this round.
				int listenerCount = synth.playbackListeners.size();
				for (int i = 0; i < listenerCount; i++) {
					synth.playbackListeners.get(i).onPlay();
				}
				break;
			}
			//停止播放
			case HANDLER_STOP: {
				int resetFlag = msg.arg1;
				if (synth.playbackController != null) {
					synth.playbackController.stop();
				}

				int listenerCount = synth.playbackListeners.size();
				for (int i = 0; i < listenerCount; i++) {
					synth.playbackListeners.get(i).onStop();
				}

				// Dropping the player makes seek a no-op and getPosition return 0.0 until
				// initPlayer builds a new one.
				synth.player = null;
				break;
			}
			//暂停播放
			case HANDLER_PAUSE:
				if (synth.playbackController != null) {
					synth.playbackController.pause();
				}

				int pauseListenerCount = synth.playbackListeners.size();
				for (int i = 0; i < pauseListenerCount; i++) {
					synth.playbackListeners.get(i).onPause();
				}
				break;
			//恢复播放
			case HANDLER_RESUME:
				if (synth.playbackController != null) {
					synth.playbackController.resume();
				}

				int resumeListenerCount = synth.playbackListeners.size();
				for (int i = 0; i < resumeListenerCount; i++) {
					synth.playbackListeners.get(i).onResume();
				}
				break;
		}
	}
}
