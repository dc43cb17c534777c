/*
 * Maps a rock-category index to a display name, a tempo and a pattern file path through three
 * public parallel arrays of 22 entries each, so valid indexes run 0 to 21. A caller uses one index
 * across songNames, tempos and getPath. Nothing but position ties the arrays together, so they
 * must be edited in step.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class RockTracks {

	// Rock Song
	// Rock Track
	public final static String[] patternFiles = new String[]{
			"120_crazy_frog.pattern"
			,"120_play_the_wind.pattern"
			,"120_the_final_count_down.pattern"
			,"120_uprising.pattern"
			,"146_a_little_piece_of_heaven.pattern"
			,"155_super_hero.pattern"
			,"170_25or6to4.pattern"
			,"60_AnEminemMedley.pattern"
			,"80_short_rock.pattern"
			,"track_100_16th_01.pattern"
			,"track_100_16th_02.pattern"
			,"track_100_16th_03.pattern"
			,"track_100_16th_04.pattern"
			,"track_120_02_rock_08th.pattern"
			,"track_120_ft_01.pattern"
			,"track_120_rock_11_8ths_basic.pattern"
			,"track_120_rock_12_ft.pattern"
			,"track_120_rock_42tf_01_8ths.pattern"
			,"track_120_rock_42tf_06_8th.pattern"
			,"track_140_rock_01_qtr_driving.pattern"
			,"track_140_rock_03_qtr_driving.pattern"
			,"track_140_rock_ht_01.pattern"
	};

	/**
	 * Indexes 0 to 8 are songs and 9 to 21 are tracks. "Rock_Track 1" at index 9 pairs with
	 * track_100_16th_01.pattern.
	 */
	public final static String[] songNames = new String[]{
				"Rock_Song 1"
				, "Rock_Song 2"
				, "Rock_Song 3"
				, "Rock_Song 4"
				, "Rock_Song 5"
				, "Rock_Song 6"
				, "Rock_Song 7"
				, "Rock_Song 8"
				, "Rock_Song 9"
				, "Rock_Track 1"
				, "Rock_Track 2"
				, "Rock_Track 3"
				, "Rock_Track 4"
				, "Rock_Track 5"
				, "Rock_Track 6"
				, "Rock_Track 7"
				, "Rock_Track 8"
				, "Rock_Track 9"
				, "Rock_Track 10"
				, "Rock_Track 11"
				, "Rock_Track 12"
				, "Rock_Track 13"
	};
	/**
	 * Indexes 9 to 12 all hold 100 yet point to different files, so a tempo cannot be used to look
	 * up a pattern.
	 */
	public final static int[] tempos = new int [] {
		120 // "120_crazy_frog.pattern"
		,120//"120_play_the_wind.pattern"
		,120//"120_the_final_count_down.pattern"
		,120//"120_uprising.pattern"
		,146//"146_a_little_piece_of_heaven.pattern"
		,155//"155_super_hero.pattern"
		,170//"170_25or6to4.pattern"
		,60//"60_AnEminemMedley.pattern"
		,80//"80_short_rock.pattern"
		,100//"track_100_16th_01.pattern"
		,100//"track_100_16th_02.pattern"
		,100//"track_100_16th_03.pattern"
		,100//"track_100_16th_04.pattern"
		,120//"track_120_02_rock_08th.pattern"
		,120//"track_120_ft_01.pattern"
		,120//"track_120_rock_11_8ths_basic.pattern"
		,120//"track_120_rock_12_ft.pattern"
		,120//"track_120_rock_42tf_01_8ths.pattern"
		,120//"track_120_rock_42tf_06_8th.pattern"
		,140//"track_140_rock_01_qtr_driving.pattern"
		,140//"track_140_rock_03_qtr_driving.pattern"
		,140//"track_140_rock_ht_01.pattern"
	};

	/**
	 * Prefixes "rock/", e.g. getPath(21) gives "rock/track_140_rock_ht_01.pattern". Indexes
	 * outside 0 to 21 throw ArrayIndexOutOfBoundsException.
	 */
	public final static String getPath(int index) {
		return "rock/" + patternFiles[index];
	}
}
