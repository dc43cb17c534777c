package com.zaldavio.walkbandprem.bass;

/**
 * A chord group of the library: its button text and the asset basschords/<fileName>.json that
 * lists its chords.
 */
final class ChordEntry {
	final String name;
	final String fileName;

	ChordEntry(String name, String fileName) {
		this.name = name;
		this.fileName = fileName;
	}
}
