package com.zaldavio.walkbandprem.bass;

/**
 * The chord groups of the bass chord library, one per root note. Each group's chords are in the
 * asset basschords/<fileName>.json.
 */
final class ChordCatalog {
	static final ChordEntry[] entries = { new ChordEntry("C", "c"), new ChordEntry("E", "e"),
			new ChordEntry("G", "g"), new ChordEntry("A", "a") };

	private ChordCatalog() {
	}
}
