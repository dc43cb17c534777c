package com.zaldavio.walkbandprem.dumpad;

/**
 * General MIDI percussion note of each drum, in the drum machine's drum order (Tom 1, Tom 2,
 * Tom 3, Hi-Hat, Snare, Kick, Ride, Crash, Open Hi-Hat, Cabasa, Cowbell, Clap).
 */
public final class DrumPadStorage {
	public static final int[] noteNumbers = { 50, 47, 43, 42, 38, 36, 51, 49, 46, 69, 56, 39 };

	private DrumPadStorage() {
	}
}
