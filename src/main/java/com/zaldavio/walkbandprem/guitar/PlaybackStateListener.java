/*
 * Callback pair reporting that playback has started or stopped.
 */
package com.zaldavio.walkbandprem.guitar;

public interface PlaybackStateListener {

	void onStart();

	void onStop();
}
