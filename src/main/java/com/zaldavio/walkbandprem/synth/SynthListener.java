/*
 * Receives notifications when an instrument track or a synth track changes, or when a refresh is
 * needed.
 */
package com.zaldavio.walkbandprem.synth;

public interface SynthListener {
	
	void onInstrumentTrackChanged(InstrumentTrack track);
	
	void onSynthTrackChanged(SynthTrack track);
	
	void onRefresh();
}
