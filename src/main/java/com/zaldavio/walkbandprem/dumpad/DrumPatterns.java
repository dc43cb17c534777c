package com.zaldavio.walkbandprem.dumpad;

import com.zaldavio.walkbandprem.R;

/**
 * The drum kits' samples, one per sound index (see {@link CellLayout#getSoundIndex}): open hi-hat,
 * ride, cabasa, splash, closed hi-hat, low, mid and high tom, ring, clap, snare and bass drum.
 */
public final class DrumPatterns {

	/** Jazz kit (513). */
	public static final int[] drumSampleIds = {
			R.raw.jazz_open_hh, R.raw.jazz_ride_cymbal, R.raw.jazz_cabasa, R.raw.jazz_splash_cymbal,
			R.raw.jazz_close_hh, R.raw.jazz_low_tom, R.raw.jazz_mid_tom, R.raw.jazz_high_tom,
			R.raw.jazz_ring, R.raw.jazz_clap, R.raw.jazz_snare_drum, R.raw.jazz_bass_drum };

	/** Dance kit (514). */
	public static final int[] danceSampleIds = {
			R.raw.dance_open_hh, R.raw.dance_ride_cymbal, R.raw.dance_cabasa, R.raw.dance_splash_cymbal,
			R.raw.dance_close_hh, R.raw.dance_low_tom, R.raw.dance_mid_tom, R.raw.dance_high_tom,
			R.raw.dance_ring, R.raw.dance_clap, R.raw.dance_snare_drum, R.raw.dance_bass_drum };

	/** Hip-hop kit (515). */
	public static final int[] hipHopSampleIds = {
			R.raw.hiphop_open_hh, R.raw.hiphop_ride_cymbal, R.raw.hiphop_cabasa, R.raw.hiphop_splash_cymbal,
			R.raw.hiphop_close_hh, R.raw.hiphop_low_tom, R.raw.hiphop_mid_tom, R.raw.hiphop_high_tom,
			R.raw.hiphop_ring, R.raw.hiphop_clap, R.raw.hiphop_snare_drum, R.raw.hiphop_bass_drum };

	/** Percussion kit (516). */
	public static final int[] percussionSampleIds = {
			R.raw.percussion_open_hh, R.raw.percussion_ride_cymbal, R.raw.percussion_cabasa, R.raw.percussion_splash_cymbal,
			R.raw.percussion_close_hh, R.raw.percussion_low_tom, R.raw.percussion_mid_tom, R.raw.percussion_high_tom,
			R.raw.percussion_ring, R.raw.percussion_clap, R.raw.percussion_snare_drum, R.raw.percussion_bass_drum };

	/** Rock kit (517). */
	public static final int[] rockSampleIds = {
			R.raw.rock_open_hh, R.raw.rock_ride_cymbal, R.raw.rock_cabasa, R.raw.rock_splash_cymbal,
			R.raw.rock_close_hh, R.raw.rock_low_tom, R.raw.rock_mid_tom, R.raw.rock_high_tom,
			R.raw.rock_ring, R.raw.rock_clap, R.raw.rock_snare_drum, R.raw.rock_bass_drum };
}
