/*
 * Receives MIDI callbacks from the remote service for one device. Note-on, note-off and
 * program-change calls are checked against the MIDI ranges, wrapped in event objects, and posted
 * to the device's handler with codes 0, 1 and 2 that MidiEventHandler switches on. The other
 * callbacks ignore their input, and both query methods return 0.
 */
package com.zaldavio.walkbandprem.device;

import android.os.Message;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceListenerStub;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;

final class MidiEventCallback extends MidiDeviceListenerStub {
	
	final AidlMidiDevice device;
	
	MidiEventCallback (AidlMidiDevice dev) {
		device = dev;
	}

	@Override
	public void onAllNotesOff(int channel, int controller) {
	}

	@Override
	public void onChannelPressure(int channel, int pressure) {
	}

	@Override
	public void onControlChange(int channel, int controller, int value) {
	}

	@Override
	public void onNoteOff(int channel, int note, int velocity) {
		// A channel outside 0-15 or a note outside 0-127 drops the event entirely.
		if (channel < 0 || channel > 15 || note < 0 || note > 127) {
			return;
		}
		// Velocity is clamped rather than rejected, so 200 becomes 127 and -5 becomes 0.
		if (velocity < 0) {
			velocity = 0;
		} else if (velocity > 127) {
			velocity = 127;
		}
		NoteOffEvent e = new NoteOffEvent(0, channel, note, velocity);
		// Code 1 is the note-off branch in MidiEventHandler.
		Message msg = device.handler.obtainMessage(1);
		msg.obj = e;
		device.handler.sendMessage(msg);
	}

	@Override
	public void onNoteOn(int channel, int note, int velocity) {
		if (channel < 0 || channel > 15 || note < 0 || note > 127) {
			return;
		}
		if (velocity < 0) {
			velocity = 0;
		} else if (velocity > 127) {
			velocity = 127;
		}
		NoteOnEvent e = new NoteOnEvent(0, channel, note, velocity);
		// Code 0 is the note-on branch in MidiEventHandler.
		Message msg = device.handler.obtainMessage(0);
		msg.obj = e;
		device.handler.sendMessage(msg);
	}

	@Override
	public void onPitchBend(int channel, int lsb, int msb) {
	}

	@Override
	public void onProgramChange(int channel, int program) {
		// Only the channel is checked; the program value is passed on unchanged.
		if (channel < 0 || channel > 15) {
			return;
		}
		ControlChangeMessage e = new ControlChangeMessage(channel, program);
		// Code 2 is the branch that only records the event.
		Message msg = device.handler.obtainMessage(2);
		msg.obj = e;
		device.handler.sendMessage(msg);
	}

	@Override
	public int getNoteState(int channel, int note, int statetype) {
		return 0;
	}

	@Override
	public void onSustain(int channel, int value) {
	}

	@Override
	public int getControlValue(int channel, int key, int value) {
		return 0;
	}
}
