package com.zaldavio.walkbandprem.midi.event.channel;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A channel voice message: type is the status high nibble (8 note off, 9 note on, 0xC program,
 * 0xE pitch bend, ...), followed by one or two data bytes.
 */
public class ChannelEvent extends MidiEvent {
	protected int type;
	protected int channel;
	protected int value1;
	protected int value2;

	public ChannelEvent(long tick, long delta, int type, int channel, int value1, int value2) {
		super(tick, delta);
		this.type = type;
		this.channel = channel;
		this.value1 = value1;
		this.value2 = value2;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	protected int getValue1() {
		return value1;
	}

	protected int getValue2() {
		return value2;
	}

	/** Program change (0xC) and channel pressure (0xD) carry one data byte, the rest two. */
	public static boolean hasOneDataByte(int type) {
		return type == 0xC || type == 0xD;
	}

	@Override
	public int writeTo(OutputStream out, int runningStatus) throws IOException {
		int status = ((type & 0xF) << 4) | (channel & 0xF);
		if (status != runningStatus) {
			out.write(status);
		}
		out.write(getValue1() & 0x7F);
		if (!hasOneDataByte(type)) {
			out.write(getValue2() & 0x7F);
		}
		return status;
	}
}
