/*
 * Note event fixed at type 8, written with status 0x8n; delta is 0 unless given.
 */
package com.zaldavio.walkbandprem.midi.event;

/**
 * Note off (status 8).
 */
public class NoteOffEvent extends NoteEvent {

	public NoteOffEvent(long tick, int channel, int note, int velocity) {
		super(tick, 0L, 8, channel, note, velocity);
	}

	public NoteOffEvent(long tick, long delta, int channel, int note, int velocity) {
		super(tick, delta, 8, channel, note, velocity);
	}
}
