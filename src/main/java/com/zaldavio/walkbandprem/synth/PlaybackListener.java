/*
 * Callbacks that SynthHandler invokes on each playback state change.
 */
package com.zaldavio.walkbandprem.synth;

/**
 * 播放状态改变的监听器
 */
public interface PlaybackListener {
	void onPlay();
	void onStop();
	void onPause();
	void onResume();
}
