/*
 * Maps a country-category index to a display name, a tempo and a pattern file path, using three
 * parallel arrays that share one index and hold 24 entries each, so valid indexes run 0 to 23. A
 * caller picks an index from songNames, reads the tempo at that index, and calls getPath for the
 * file. The file array is private, so getPath is the only way for code outside the class to reach
 * it.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class CountryTracks {

	// Country Song
	// Country Track
	private static final String[] patternFiles = new String[]{
			"100_we_are_yong.pattern"
			,"102_rainbow_road.pattern"
			,"110_accidentally_in_love.pattern"
			,"110_some_night.pattern"
			,"120_billie_jean.pattern"
			,"120_call_me_maybe.pattern"
			,"120_gangnam_style.pattern"
			,"120_mr_sax_box.pattern"
			,"120_stronger.pattern"
			,"132_harlem_shake.pattern"
			,"160_dnb.pattern"
			,"60_lean_on_me.pattern"
			,"96_tribute.pattern"
			,"track_120_brdge_b.pattern"
			,"track_120_breakdown_chorus.pattern"
			,"track_120_bridge_a.pattern"
			,"track_120_chorus_2.pattern"
			,"track_120_chorus_alt.pattern"
			,"track_120_chorus_fill.pattern"
			,"track_120_chorus.pattern"
			,"track_120_intro.pattern"
			,"track_120_outtros.pattern"
			,"track_120_pre_chorus.pattern"
			,"track_120_verse_1.pattern"
	};

	/**
	 * Indexes 0 to 12 are songs and 13 to 23 are tracks. Index 13, "Country_Track 1", pairs with
	 * track_120_brdge_b.pattern and tempo 120.
	 */
	public final static String[] songNames = new String[] {
			"Country_Song 1"
			, "Country_Song 2"
			, "Country_Song 3"
			, "Country_Song 4"
			, "Country_Song 5"
			, "Country_Song 6"
			, "Country_Song 7"
			, "Country_Song 8"
			, "Country_Song 9"
			, "Country_Song 10"
			, "Country_Song 11"
			, "Country_Song 12"
			, "Country_Song 13"
			, "Country_Track 1"
			, "Country_Track 2"
			, "Country_Track 3"
			, "Country_Track 4"
			, "Country_Track 5"
			, "Country_Track 6"
			, "Country_Track 7"
			, "Country_Track 8"
			, "Country_Track 9"
			, "Country_Track 10"
			, "Country_Track 11"
	};

	/**
	 * Each tempo repeats the number in the file name at the same index, e.g. 60 at index 11.
	 * Entries follow the file names' character order, so 60 comes after 160.
	 */
	public final static int[] tempos = new int []{
			100 //"100_we_are_yong.pattern"
			,102 //"102_rainbow_road.pattern"
			,110 //"110_accidentally_in_love.pattern"
			,110 //"110_some_night.pattern"
			,120 //"120_billie_jean.pattern"
			,120	//"120_call_me_maybe.pattern"
			,120 //"120_gangnam_style.pattern"
			,120 //"120_mr_sax_box.pattern"
			,120 //"120_stronger.pattern"
			,132 //"132_harlem_shake.pattern"
			,160 //"160_dnb.pattern"
			,60 //"60_lean_on_me.pattern"
			,96 //"96_tribute.pattern"
			,120 //"track_120_brdge_b.pattern"
			,120 //"track_120_breakdown_chorus.pattern"
			,120 //"track_120_bridge_a.pattern"
			,120 //"track_120_chorus_2.pattern"
			,120 //"track_120_chorus_alt.pattern"
			,120 //"track_120_chorus_fill.pattern"
			,120 //"track_120_chorus.pattern"
			,120 //"track_120_intro.pattern"
			,120 //"track_120_outtros.pattern"
			,120 //"track_120_pre_chorus.pattern"
			,120 //"track_120_verse_1.pattern"
	};

	/**
	 * Adds the "country/" folder prefix to the file at index, e.g. getPath(13) gives
	 * "country/track_120_brdge_b.pattern". With no range check, an index outside 0 to 23 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String getPath(int index) {
		return "country/" + patternFiles[index];
	}
}
