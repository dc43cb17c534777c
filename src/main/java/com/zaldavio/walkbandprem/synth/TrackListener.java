/*
 * Callbacks an InstrumentTrack sends on mute changes, instrument changes and commits.
 */
package com.zaldavio.walkbandprem.synth;

public interface TrackListener {
	void onUnmute();
	void onInstrumentChanged(int program);
	void onMute();
	void onCommit();
}
