package com.zaldavio.walkbandprem.dumpad;

/**
 * General MIDI percussion note of each drum sound, by sound index (DrumPatterns order).
 */
public final class DrumPadStorage {
	public static final int[] noteNumbers = CellLayout.SOUND_NOTES;

	private DrumPadStorage() {
	}
}
