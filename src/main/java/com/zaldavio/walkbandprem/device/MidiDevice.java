/*
 * Base type for one MIDI device. It holds the device info, a connected flag that subclasses set in
 * connect and disconnect, a note listener, and an optional recording track. Events are forwarded
 * only while the device is connected.
 */
package com.zaldavio.walkbandprem.device;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.recording.TrackFactory;

public abstract class MidiDevice {
	protected MidiDeviceInfo info;
	
	public Track output;
	
	/**
	 * Written by subclasses in connect and disconnect, and read by isConnected and the event
	 * handler.
	 */
	public boolean connected;

	public NoteEventListener listener;
	
    public MidiDevice(MidiDeviceInfo info) {
    	this.info = info;
    }

    public final MidiDeviceInfo getInfo() {
    	return info;
    }
    
	public final void setListener(NoteEventListener l) {
		listener = l;
	}
	
	public abstract int connect(MidiDriver driver);
	
	/**
	 * A null factory leaves the current output unchanged.
	 */
	public final void attachOutput(TrackFactory factory) {
		if (factory != null) {
			output = factory.createTrack(false);
			// The new track's program is reset with the device's outputs value from its info.
			if (output != null)
				output.resetProgram(info.getOutputs());
		}
	}
	
	/**
	 * Drops the recording track, so later events are only sent to the listener.
	 */
	public final void detach() {
		output = null;
	}
	
	public abstract void disconnect(MidiDriver driver);
	
	public final boolean isConnected() {
		return connected;
	}
}
