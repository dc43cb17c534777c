package com.zaldavio.walkbandprem.midi.event;

import com.zaldavio.walkbandprem.midi.event.channel.ChannelEvent;

/**
 * Pitch bend: a 14-bit value sent as its low and high seven bits (0x2000 is no bend).
 */
public class ControlEvent extends ChannelEvent {

	public ControlEvent(int lsb, int msb) {
		super(0, 0, 0xE, 0, lsb, msb);
	}
}
