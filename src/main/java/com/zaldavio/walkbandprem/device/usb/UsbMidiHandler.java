/*
 * Delivers a UsbMidiDevice's posted events on this handler's thread, and drops all of them while
 * the device is disconnected or has no listener. Note on (what 0) and note off (what 1) go to the
 * listener and, when an output is set, to its addEvent. Control changes (what 2) go only to the
 * output.
 */
package com.zaldavio.walkbandprem.device.usb;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.device.NoteEventListener;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;

final class UsbMidiHandler extends Handler {
	final UsbMidiDevice owner;
	
	UsbMidiHandler(UsbMidiDevice usbMidiDevice) {
		owner = usbMidiDevice;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (owner.connected && owner.listener != null) {
			NoteEvent noteEvent = null;
			switch (msg.what) {
			case 0:
				noteEvent = (NoteEvent) msg.obj;
				owner.listener.onNoteOn(noteEvent);
				if (owner.output != null) {
					owner.output.addEvent(noteEvent);
				}
				break;
			case 1:
				noteEvent = (NoteEvent) msg.obj;
				owner.listener.onNoteOff(noteEvent);
				if (owner.output != null) {
					owner.output.addEvent(noteEvent);
				}
				break;
			case 2:
				ControlChangeMessage event = (ControlChangeMessage) msg.obj;
				NoteEventListener noteListener = owner.listener;
				if (owner.output != null) {
					owner.output.addEvent(event);
				}
				break;
			default:
				break;
			}
		}
	}

}
