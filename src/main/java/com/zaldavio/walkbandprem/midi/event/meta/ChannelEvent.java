package com.zaldavio.walkbandprem.midi.event.meta;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Time signature meta event (FF 58): beats per bar, beat unit, MIDI clocks per click and 32nd
 * notes per quarter.
 */
public class ChannelEvent extends MidiEvent {
	public static final int TYPE = 0x58;
	private int numerator = 4;
	private int denominator = 4;
	private int meter = 24;
	private int division = 8;
	/** The song's ticks per quarter note, which the track holding the event gives it. */
	private int resolution = 24;

	public ChannelEvent() {
		super(0, 0);
	}

	public ChannelEvent(long tick, long delta) {
		super(tick, delta);
	}

	public void setTimeSignature(int numerator, int denominator, int meter, int division) {
		this.numerator = numerator;
		this.denominator = denominator;
		this.meter = meter;
		this.division = division;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	/** Ticks of one bar in the song's division: its beats, each a 1/denominator note. */
	public int getDuration() {
		return numerator * 4 * resolution / denominator;
	}

	/** The beat unit: 4 for a quarter, 8 for an eighth. */
	public int getDenominator() {
		return denominator;
	}

	public int getBeatCount() {
		return numerator;
	}

	@Override
	public int writeTo(OutputStream out, int runningStatus) throws IOException {
		int power = 31 - Integer.numberOfLeadingZeros(Math.max(denominator, 1));
		return writeMeta(out, TYPE, new byte[] { (byte) numerator, (byte) power, (byte) meter, (byte) division });
	}
}
