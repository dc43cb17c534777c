package com.zaldavio.walkbandprem.dumpad;

import com.zaldavio.walkbandprem.recording.KeyboardRecorder;

final class PatternPlayer {
	
	final DrumKitActivity activity;

	KeyboardRecorder song;
	
	boolean running;
	
	private Thread worker;
	
	PatternPlayer(DrumKitActivity owner) {
		activity = owner;
	}
	
	/**
	 * Does nothing unless there is a recorder; only a KeyboardRecorder is assigned to song.
	 */
	public final void startPlayback() {
        
        // 没有录音时什么也不做
        if (activity.recorder == null)
        	return;
        
        // 只播放键盘模式的录音
        if (activity.recorder instanceof KeyboardRecorder)
        	song = (KeyboardRecorder) activity.recorder;
        if (song == null)
        	return;

        running = true;
        worker = new PlaybackThread(this);
        worker.start();
	}
	
	public final void stopPlayback() {
		// Only clears the flag; the thread sees it on its next pass, within about 5 ms.
		running = false;
	}
}
