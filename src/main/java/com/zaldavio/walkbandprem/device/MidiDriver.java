/*
 * Base type for a MIDI driver that owns a list of devices, a display name and icon, and one
 * DeviceListListener. Subclasses supply connect and disconnect; the shared helpers here loop over
 * the device list to set listeners, attach recording tracks or detach them.
 */
package com.zaldavio.walkbandprem.device;

import android.graphics.Bitmap;

import com.zaldavio.walkbandprem.recording.TrackFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class MidiDriver {
	
	private String name;
    private Bitmap icon;

    public DeviceListListener listener;
    
	/**
	 * Changed by addDevice, removeDevice and clearDevices. getDevices hands out this same list,
	 * not a copy.
	 */
	private List<MidiDevice> devices = new ArrayList<MidiDevice>();
	
	protected DeviceManager manager;
	
	public MidiDriver(DeviceManager manager) {
		this.manager = manager;
	}
    
    public abstract int attachOutput(MidiDevice device);

	public final MidiDevice getDevice(int pos) {
    	// Returns null only when the list is empty. An out-of-range index on a non-empty list
    	// throws IndexOutOfBoundsException.
    	return devices.size() > 0 ? devices.get(pos) : null;
    }
	
	public final void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	
	/**
	 * Covers only the devices present now; devices added later do not get this listener.
	 */
	public final void setNoteListener(NoteEventListener l) {
		int count = getDeviceCount();
		for (int i = 0; i < count; i++) {
			getDevice(i).setListener(l);
		}
	}
	
	public final void setListener(DeviceListListener l) {
		listener = l;
	}
	
	/**
	 * Only devices that are connected at the time of the call get a track; disconnected ones are
	 * skipped.
	 */
	public final void attachOutput(TrackFactory factory) {
		int count = getDeviceCount();
		for (int i = 0; i < count; i++) {
			MidiDevice device = getDevice(i);
			if (device.isConnected())
				device.attachOutput(factory);
		}
	}
	
	public final void setName(String n) {
		name = n;
	}
	
	public final List<MidiDevice> getDevices() {
		return devices;
	}
	
	public abstract void disconnect(MidiDevice device);
		
	public final String getName() {
		return name;
	}
	
	public final void addDevice(MidiDevice device) {
		devices.add(device);
	}
	
	public final Bitmap getIcon() {
		return icon;
	}

	public final void removeDevice(MidiDevice device) {
		// remove(Object) matches with equals and removes only the first match; a device not in the
		// list leaves it unchanged.
		if (devices.size() > 0) {
			devices.remove(device);
		}
	}
	
	public final int getDeviceCount() {
		return devices.size();
	}
	
	protected void clearDevices() {
		devices.clear();
	}
	
	/**
	 * Clears the recording track of every device, whether it is connected or not.
	 */
	public final void detachAll() {
		int count = getDeviceCount();
		for (int i = 0; i < count; i++) {
			getDevice(i).detach();
		}
	}
}
