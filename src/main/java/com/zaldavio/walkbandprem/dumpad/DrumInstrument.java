package com.zaldavio.walkbandprem.dumpad;

/**
 * The kit's twelve sounds, in sound-index order (DrumPatterns, DrumPadStorage): ordinal() is the
 * sound index, name() is how .pattern files name a track.
 */
public enum DrumInstrument {
	OPEN_HH, RIDE_CYMBAL, CABASA, SPLASH_CYMBAL, CLOSE_HH, LOW_TOM, MID_TOM, HIGH_TOM, RING, CLAP,
	SNARE_DRUM, BASS_DRUM;
}
