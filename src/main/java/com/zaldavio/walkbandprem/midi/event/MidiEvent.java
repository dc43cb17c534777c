package com.zaldavio.walkbandprem.midi.event;

import com.zaldavio.walkbandprem.midi.util.VarIntCodec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One event of a MIDI track, placed at an absolute tick. Tracks keep their events ordered by tick.
 */
public abstract class MidiEvent implements Comparable<MidiEvent> {
	/** Absolute time of the event; recordings and loaders keep it in milliseconds. */
	public long tick;
	protected long delta;

	protected MidiEvent(long tick, long delta) {
		this.tick = tick;
		this.delta = delta;
	}

	public long getTick() {
		return tick;
	}

	public void setTick(long tick) {
		this.tick = tick;
	}

	public long getDelta() {
		return delta;
	}

	/**
	 * Writes the event after its delta time. runningStatus is the status byte last written, or -1;
	 * the status in effect afterwards is returned.
	 */
	public abstract int writeTo(OutputStream out, int runningStatus) throws IOException;

	/** Writes a meta event (FF type length data); meta events end running status. */
	protected static int writeMeta(OutputStream out, int type, byte[] data) throws IOException {
		out.write(0xFF);
		out.write(type);
		out.write(new VarIntCodec(data.length).getBytes());
		out.write(data);
		return -1;
	}

	@Override
	public int compareTo(MidiEvent other) {
		return Long.compare(tick, other.tick);
	}
}
