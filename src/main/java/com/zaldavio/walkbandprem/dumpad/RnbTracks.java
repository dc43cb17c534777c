/*
 * Maps an R&B-category index to a display name, a tempo and a pattern file path through three
 * public parallel arrays of 22 entries each, so valid indexes run 0 to 21. A caller uses one index
 * across songNames, tempos and getPath. Any edit to one array must be mirrored in the other two at
 * the same position.
 */
package com.zaldavio.walkbandprem.dumpad;

public final class RnbTracks {

	// R&B Song
	// R&B Track
	public final static String[] patternFiles = new String[]{
			"112_color_of_wind.pattern"
			,"112_puton.pattern"
			,"120_angry_bird_good.pattern"
			,"120_coldest_winter.pattern"
			,"120_down_town_beat_good.pattern"
			,"120_psy_gentleman.pattern"
			,"60_i_believe_i_can_fly_good.pattern"
			,"70_paradise.pattern"
			,"72_a_song_for_mama.pattern"
			,"track_104_new_jack.pattern"
			,"track_107_funk.pattern"
			,"track_108_12-8.pattern"
			,"track_130_bonus.pattern"
			,"track_145_house.pattern"
			,"track_88_16th.pattern"
			,"track_88_basic_funk.pattern"
			,"track_88_east_coast.pattern"
			,"track_89_8th.pattern"
			,"track_89_drummer.pattern"
			,"track_90_breakbeat.pattern"
			,"track_96_dirty_south.pattern"
			,"track_98_half_time_shuffles.pattern"
	};

	/**
	 * Indexes 0 to 8 are songs and 9 to 21 are tracks. "Rnb_Track 1" at index 9 pairs with
	 * track_104_new_jack.pattern.
	 */
	public final static String[] songNames = new String[]{
				"Rnb_Song 1"
				,"Rnb_Song 2"
				,"Rnb_Song 3"
				,"Rnb_Song 4"
				,"Rnb_Song 5"
				,"Rnb_Song 6"
				,"Rnb_Song 7"
				,"Rnb_Song 8"
				,"Rnb_Song 9"
				,"Rnb_Track 1"
				,"Rnb_Track 2"
				,"Rnb_Track 3"
				,"Rnb_Track 4"
				,"Rnb_Track 5"
				,"Rnb_Track 6"
				,"Rnb_Track 7"
				,"Rnb_Track 8"
				,"Rnb_Track 9"
				,"Rnb_Track 10"
				,"Rnb_Track 11"
				,"Rnb_Track 12"
				,"Rnb_Track 13"
	};

	/**
	 * Tempos are not ascending because entries follow the file names' character order. For
	 * example, 145 at index 13 is followed by 88 at index 14.
	 */
	public final static int[] tempos = new int []{
		112//"112_color_of_wind.pattern"
		,112//"112_puton.pattern"
		,120//"120_angry_bird_good.pattern"
		,120//"120_coldest_winter.pattern"
		,120//"120_down_town_beat_good.pattern"
		,120//"120_psy_gentleman.pattern"
		,60//"60_i_believe_i_can_fly_good.pattern"
		,70//"70_paradise.pattern"
		,72//"72_a_song_for_mama.pattern"
		,104//"track_104_new_jack.pattern"
		,107//"track_107_funk.pattern"
		,108//"track_108_12-8.pattern"
		,130//"track_130_bonus.pattern"
		,145//"track_145_house.pattern"
		,88//"track_88_16th.pattern"
		,88//"track_88_basic_funk.pattern"
		,88//"track_88_east_coast.pattern"
		,89//"track_89_8th.pattern"
		,89//"track_89_drummer.pattern"
		,90//"track_90_breakbeat.pattern"
		,96//"track_96_dirty_south.pattern"
		,98//"track_98_half_time_shuffles.pattern"
	};

	/**
	 * Prefixes "rnb/", e.g. getPath(9) gives "rnb/track_104_new_jack.pattern". Indexes outside 0
	 * to 21 throw ArrayIndexOutOfBoundsException.
	 */
	public final static String getPath(int index) {
		return "rnb/" + patternFiles[index];
	}
}
