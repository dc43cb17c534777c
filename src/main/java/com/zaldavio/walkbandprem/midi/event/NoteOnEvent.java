/*
 * Note event fixed at type 9, written with status 0x9n; delta is 0 unless given.
 */
package com.zaldavio.walkbandprem.midi.event;

/**
 * Note on (status 9).
 */
public class NoteOnEvent extends NoteEvent {

	public NoteOnEvent(long tick, int channel, int note, int velocity) {
		super(tick, 0L, 9, channel, note, velocity);
	}

	public NoteOnEvent(long tick, long delta, int channel, int note, int velocity) {
		super(tick, delta, 9, channel, note, velocity);
	}
}
