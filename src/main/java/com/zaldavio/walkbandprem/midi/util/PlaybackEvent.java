package com.zaldavio.walkbandprem.midi.util;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;

import java.io.OutputStream;

/**
 * Sent by MidiPlayer at every beat it passes, so that listeners can follow the position. It is
 * never stored in a file.
 */
public final class PlaybackEvent extends MidiEvent {

	PlaybackEvent(long tick) {
		super(tick, 0);
	}

	@Override
	public int writeTo(OutputStream out, int runningStatus) {
		return runningStatus;
	}
}
