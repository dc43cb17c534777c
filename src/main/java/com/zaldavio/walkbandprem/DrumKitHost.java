package com.zaldavio.walkbandprem;

/**
 * The screen that holds the drum pads: it says whether pad touches also go out as MIDI, and where.
 */
public interface DrumKitHost {
	boolean isMidiEnabled();

	DrumMachine getMidiSink();
}
