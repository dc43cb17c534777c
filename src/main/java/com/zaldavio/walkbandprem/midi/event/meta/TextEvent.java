/*
 * Carries a fixed string at a tick and writes it as meta event FF 01.
 */
package com.zaldavio.walkbandprem.midi.event.meta;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text meta event (FF 01); recordings keep their settings and keyboard actions in it.
 */
public class TextEvent extends MidiEvent {
	public static final int TYPE = 0x01;
	private final String text;

	public TextEvent(long tick, long delta, String text) {
		super(tick, delta);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public int writeTo(OutputStream out, int runningStatus) throws IOException {
		// Length is the UTF-8 byte count, not the character count; the returned -1 makes the next
		// channel event write its status byte.
		return writeMeta(out, TYPE, text.getBytes(StandardCharsets.UTF_8));
	}
}
