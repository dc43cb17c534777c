/*
 * Maps a jazz-category index to a display name, a tempo and a pattern file path through three
 * public parallel arrays of 20 entries each, so valid indexes run 0 to 19. Only position links the
 * arrays, so reordering or inserting into one needs the same change in the other two.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class JazzTracks {

	// Jazz Song
	// Jazz Track
	public final static String[] patternFiles = new String[]{
			"100_feeling_good.pattern"
			,"120_007.pattern"
			,"120_chameleon.pattern"
			,"120_funky_doodoo.pattern"
			,"150_birdland.pattern"
			,"160_jazz_song.pattern"
			,"track_100_latin_jazz.pattern"
			,"track_100_linear_jazz.pattern"
			,"track_100_slow_jazz.pattern"
			,"track_100_smoth_jazz.pattern"
			,"track_117_fusion.pattern"
			,"track_122_soft_jazz.pattern"
			,"track_140_jazz_intro.pattern"
			,"track_150_be_bop.pattern"
			,"track_150_comping.pattern"
			,"track_150_funky_jazz.pattern"
			,"track_150_loud_jazz.pattern"
			,"track_170_swing_jazz.pattern"
			,"track_180_bluesy_jazz.pattern"
			,"track_247_fast_jazz.pattern"
	};

	/**
	 * Indexes 0 to 5 are songs and 6 to 19 are track_ files. "Jazz_Track 1" at index 6 pairs with
	 * track_100_latin_jazz.pattern and tempo 100.
	 */
	public final static String[] songNames = new String[] {
					"Jazz_Song 1"
					, "Jazz_Song 2"
					, "Jazz_Song 3"
					, "Jazz_Song 4"
					, "Jazz_Song 5"
					, "Jazz_Song 6"
					, "Jazz_Track 1"
					, "Jazz_Track 2"
					, "Jazz_Track 3"
					, "Jazz_Track 4"
					, "Jazz_Track 5"
					, "Jazz_Track 6"
					, "Jazz_Track 7"
					, "Jazz_Track 8"
					, "Jazz_Track 9"
					, "Jazz_Track 10"
					, "Jazz_Track 11"
					, "Jazz_Track 12"
					, "Jazz_Track 13"
					, "Jazz_Track 14"
	};

	/**
	 * Values repeat the number in each file name, e.g. 247 for track_247_fast_jazz.pattern at
	 * index 19.
	 */
	public final static int[] tempos = new int[] {
			100//"100_feeling_good.pattern"
			,120//"120_007.pattern"
			,120//"120_chameleon.pattern"
			,120//"120_funky_doodoo.pattern"
			,150//"150_birdland.pattern"
			,160//"160_jazz_song.pattern"
			,100//"track_100_latin_jazz.pattern"
			,100//"track_100_linear_jazz.pattern"
			,100//"track_100_slow_jazz.pattern"
			,100//"track_100_smoth_jazz.pattern"
			,117//"track_117_fusion.pattern"
			,122//"track_122_soft_jazz.pattern"
			,140//"track_140_jazz_intro.pattern"
			,150//"track_150_be_bop.pattern"
			,150//"track_150_comping.pattern"
			,150//"track_150_funky_jazz.pattern"
			,150//"track_150_loud_jazz.pattern"
			,170//"track_170_swing_jazz.pattern"
			,180//"track_180_bluesy_jazz.pattern"
			,247//"track_247_fast_jazz.pattern"
	};

	/**
	 * Builds a path under the jazz folder, e.g. getPath(19) gives
	 * "jazz/track_247_fast_jazz.pattern". Indexes outside 0 to 19 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String getPath(int index) {
		return "jazz/" + patternFiles[index];
	}
}
