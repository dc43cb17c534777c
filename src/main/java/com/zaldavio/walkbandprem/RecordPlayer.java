/*
 * Starts and stops replay of the drum kit screen's current recording. play hands the recording to
 * a RecordPlaybackThread, and stop clears the running flag that the thread polls.
 */
package com.zaldavio.walkbandprem;

import com.zaldavio.walkbandprem.recording.KeyboardRecorder;

final class RecordPlayer {
	
	final DrumKitActivity activity;

	KeyboardRecorder song;
	
	boolean running;
	
	private Thread worker;
	
	RecordPlayer(DrumKitActivity owner) {
		activity = owner;
	}
	
	public final void play() {
        
        // 没有录音时什么也不做
        if (activity.currentRecorder == null)
        	return;
        
        // 只播放键盘模式的录音
        if (activity.currentRecorder instanceof KeyboardRecorder)
        	song = (KeyboardRecorder) activity.currentRecorder;
        if (song == null)
        	return;

        // running must be true before the thread starts, because the thread's loop exits as soon
        // as it reads false.
        running = true;
        worker = new RecordPlaybackThread(this);
        worker.start();
	}
	
	public final void stop() {
		running = false;
	}
}
