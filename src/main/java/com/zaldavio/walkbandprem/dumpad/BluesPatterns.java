/*
 * Keeps a fixed list of blues pattern files with parallel display names and tempos. Index i in
 * patternFiles, bluesNames and bluesBpms describes the same entry, 18 in all, and getPatternPath
 * turns an index into a path under the blues folder.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class BluesPatterns {
	
	private static final String[] patternFiles = {
		// Songs
		"120_blues.pattern", 
		"120_man_in_mirror.pattern",
		"120_safe_and_sound_good.pattern",
		"120_what_makes_you_beautiful.pattern",
		"128_one_thing.pattern",
		"155_bad_romance.pattern",
		// Tracks
		"track_109_cold.pattern",
		"track_118_torn.pattern",
		"track_125_pride.pattern",
		"track_144_uptempo_shuffle.pattern",
		"track_144_uptempo_shuffle2.pattern",
		"track_166_hide.pattern",
		"track_205_testifying.pattern",
		"track_64_3am.pattern",
		"track_90_slow_blues.pattern",
		"track_90_thrill.pattern",
		"track_94_play_the_blues.pattern",
		"track_98_medium_shuffle.pattern",
	};
	
	public final static String[] bluesNames = {
		"Blues_Song 1", "Blues_Song 2", "Blues_Song 3", "Blues_Song 4", "Blues_Song 5", "Blues_Song 6",
		"Blues_Track 1", "Blues_Track 2", "Blues_Track 3", "Blues_Track 4", "Blues_Track 5", "Blues_Track 6",
		"Blues_Track 7", "Blues_Track 8", "Blues_Track 9", "Blues_Track 10", "Blues_Track 11", "Blues_Track 12",
	};
	
	/**
	 * Each tempo matches the number in the file name at the same index, for example 64 for
	 * track_64_3am.pattern.
	 */
	public final static int[] bluesBpms = {
		// Songs
		120, 120, 120, 120, 128, 155,
		// Tracks
		109, 118, 125, 144, 144, 166,
		205, 64, 90, 90, 94, 98,
	};
	
    public static final String getPatternPath(int index) {
        // Index 0 yields blues/120_blues.pattern. An index outside 0 to 17 throws
        // ArrayIndexOutOfBoundsException.
        return "blues" + "/" + patternFiles[index];
    }
}
