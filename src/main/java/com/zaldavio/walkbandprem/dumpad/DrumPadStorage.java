package com.zaldavio.walkbandprem.dumpad;

/**
 * General MIDI percussion note of each drum sound, by sound index (DrumPatterns order).
 */
public final class DrumPadStorage {
	public static final int[] noteNumbers = CellLayout.SOUND_NOTES;

	private DrumPadStorage() {
	}

	/** The MIDI velocity 1..127 of a touch pressure 0..1. */
	public static int volumeFromLevel(float pressure) {
		return Math.max(1, Math.min(127, Math.round(pressure * 127)));
	}
}
