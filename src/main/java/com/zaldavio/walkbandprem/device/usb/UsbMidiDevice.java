/*
 * Turns MIDI callbacks from the USB library into app events and posts them to its own
 * UsbMidiHandler, which delivers them on that handler's thread. Only three callbacks forward
 * anything. The four-argument a overload posts a ControlChangeMessage as message 2, c with
 * channel, note and velocity posts a NoteOffEvent as 1, and d posts a NoteOnEvent as 0. Connection
 * state is just the connected flag: construction and connect set it true, disconnect sets it
 * false, and the handler checks it before delivering.
 */
package com.zaldavio.walkbandprem.device.usb;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.walkbandprem.device.MidiDevice;
import com.zaldavio.walkbandprem.device.MidiDriver;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;

public final class UsbMidiDevice extends MidiDevice implements jp.kshoji.driver.midi.c.c {
	private final Handler handler;
	
	public UsbMidiDevice(MidiDeviceInfo deviceInfo) {
		super(deviceInfo);
		handler = new UsbMidiHandler(this);
		connected = true;
	}

	@Override
	public final void a(jp.kshoji.driver.midi.a.a sender, int cable, int data) {
	}
	
	@Override
	public final void a(jp.kshoji.driver.midi.a.a sender, int cable, int channel, int value) {
		// Channels outside 0..15 are dropped without notice.
		if (channel >= 0 && channel <= 15) {
			ControlChangeMessage event = new ControlChangeMessage(channel, value);
			Message message = handler.obtainMessage(2);
			message.obj = event;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void a(jp.kshoji.driver.midi.a.a sender, int cable, int data1, int data2, int data3) {
	}

	@Override
	public final void a(jp.kshoji.driver.midi.a.a sender, int cable, int data1, int data2, int data3,
			int data4) {
	}

	@Override
	public final void a(jp.kshoji.driver.midi.a.a sender, int cable, byte[] data) {
	}

	@Override
	public final void b(jp.kshoji.driver.midi.a.a sender, int cable,
			int channel, int velocity) {
	}

	@Override
	public final void b(jp.kshoji.driver.midi.a.a sender, int cable, int data1, int data2,
			int data3) {
	}

	@Override
	public final void b(jp.kshoji.driver.midi.a.a sender, int cable, int data1, int data2,
			int data3, int data4) {
	}

	@Override
	public final void b(jp.kshoji.driver.midi.a.a sender, int cable, byte[] data) {
	}

	@Override
	public final void c(jp.kshoji.driver.midi.a.a sender, int cable, int data1, int data2) {
	}

	@Override
	public final void c(jp.kshoji.driver.midi.a.a sender, int cable, int channel,
			int note, int velocity) {
		// An out-of-range channel or note drops the event, while velocity is clamped instead: 200
		// becomes 127 and -5 becomes 0. Events carry timestamp 0.
		if (channel >= 0 && channel <= 15 && note >= 0 && note <= 127) {
			if (velocity < 0) {
				velocity = 0;
			} else if (velocity > 127) {
				velocity = 127;
			}
			NoteOffEvent event = new NoteOffEvent(0L, channel, note, velocity);
			Message message = handler.obtainMessage(1);
			message.obj = event;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void d(jp.kshoji.driver.midi.a.a sender, int cable, int channel,
			int note, int velocity) {
		// Same checks and clamping as note off; a note on goes out as message what 0.
		if (channel >= 0 && channel <= 15 && note >= 0 && note <= 127) {
			if (velocity < 0) {
				velocity = 0;
			} else if (velocity > 127) {
				velocity = 127;
			}
			NoteOnEvent event = new NoteOnEvent(0L, channel, note, velocity);
			Message message = handler.obtainMessage(0);
			message.obj = event;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void e(jp.kshoji.driver.midi.a.a sender, int cable, int channel,
			int note, int velocity) {
	}

	@Override
	public final void f(jp.kshoji.driver.midi.a.a sender, int cable, int channel,
			int note, int velocity) {
	}
	
	/**
	 * Always succeeds and returns 0, which UsbMidiDriver.attachOutput passes back to its caller.
	 */
	@Override
	public final int connect(MidiDriver driver) {
		connected = true;
		return 0;
	}
	
	@Override
	public final void disconnect(MidiDriver driver) {
		connected = false;
	}
}
