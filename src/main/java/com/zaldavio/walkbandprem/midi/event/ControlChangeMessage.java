package com.zaldavio.walkbandprem.midi.event;

import com.zaldavio.walkbandprem.midi.event.channel.ChannelEvent;

/**
 * Program change: selects the instrument of a channel.
 */
public class ControlChangeMessage extends ChannelEvent {

	public ControlChangeMessage(int channel, int program) {
		super(0, 0, 0xC, channel, program, 0);
	}

	public int getProgram() {
		return value1;
	}
}
