package com.zaldavio.walkbandprem.metronome;

/**
 * Told of each metronome beat, on the main thread.
 */
public interface MetronomeListener {

	/**
	 * @param beat the beat within the bar, 0 for the first
	 */
	void onBeat(int beat);
}
