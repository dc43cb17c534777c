package com.zaldavio.walkbandprem.dumpad;

/**
 * Where a drum note sits among the kit's twelve sounds.
 */
public final class CellLayout {

	/**
	 * General MIDI note of each sound index, in {@link DrumPatterns} order.
	 */
	static final int[] SOUND_NOTES = { 46, 51, 69, 49, 42, 43, 47, 50, 56, 39, 38, 36 };

	/**
	 * @param row key index of the note (MIDI note - 21)
	 * @return the sound index, or -1 when the kit has no sound for that note
	 */
	public static int getSoundIndex(int row) {
		for (int i = 0; i < SOUND_NOTES.length; i++) {
			if (SOUND_NOTES[i] - 21 == row) {
				return i;
			}
		}
		return -1;
	}
}
