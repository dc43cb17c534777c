package com.zaldavio.walkbandprem.bass;

/**
 * The notes of the four bass strings, as sample keys (MIDI note - 21): string 0 is G2 (key 22),
 * then D2, A1 and E1 (key 7). fretNotes[string][fret] holds the key of that string at frets 0 to 22.
 */
final class NoteTable {
	static final int[] stringStarts = { 22, 17, 12, 7 };
	static final int[][] fretNotes = new int[4][23];
	static {
		for (int string = 0; string < 4; string++) {
			for (int fret = 0; fret <= 22; fret++) {
				fretNotes[string][fret] = stringStarts[string] + fret;
			}
		}
	}

	private NoteTable() {
	}
}
