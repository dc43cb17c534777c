/*
 * Delivers device events on the handler's thread. Note events go to the device's NoteEventListener
 * and, when a track is attached, into that track; program messages are only recorded.
 */
package com.zaldavio.walkbandprem.device;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;

final class MidiEventHandler extends Handler {
	
	final AidlMidiDevice device;
	
	MidiEventHandler(AidlMidiDevice dev) {
		device = dev;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// While the device is disconnected or has no listener, events are dropped, and that
		// includes recording them.
		if (!device.connected || device.listener == null)
			return;
		
		switch (msg.what) {
		case 0: {
			NoteEvent e = (NoteEvent) msg.obj;
			device.listener.onNoteOn(e);
			if (device.output != null)
				device.output.addEvent(e);
			break;
		}
		case 1: {
			NoteEvent e = (NoteEvent) msg.obj;
			device.listener.onNoteOff(e);
			if (device.output != null)
				device.output.addEvent(e);
			break;
		}
		// Code 2 events are written only to the output track and never reach the listener.
		case 2: {
			ControlChangeMessage e = (ControlChangeMessage) msg.obj;
			NoteEventListener listener = device.listener;
			if (device.output != null)
				device.output.addEvent(e);
			break;
		}
		default:
			break;
		}
	}
}
