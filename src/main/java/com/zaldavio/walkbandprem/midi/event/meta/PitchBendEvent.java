package com.zaldavio.walkbandprem.midi.event.meta;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Tempo meta event (FF 51): microseconds per quarter note, set and read as beats per minute.
 */
public class PitchBendEvent extends MidiEvent {
	public static final int TYPE = 0x51;
	private int mpqn = 500000;

	public PitchBendEvent() {
		super(0, 0);
	}

	public PitchBendEvent(long tick, long delta, int mpqn) {
		super(tick, delta);
		this.mpqn = mpqn;
	}

	/** Beats per minute. */
	public float getBpm() {
		return 60000000f / mpqn;
	}

	public void setBpm(float bpm) {
		mpqn = Math.round(60000000f / bpm);
	}

	@Override
	public int writeTo(OutputStream out, int runningStatus) throws IOException {
		return writeMeta(out, TYPE, new byte[] { (byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn });
	}
}
