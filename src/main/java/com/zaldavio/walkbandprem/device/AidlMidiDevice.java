/*
 * Represents a MIDI device reached through a bound remote service. connect registers a callback
 * for the device's input id, the callback queues validated events to the handler, and the handler
 * forwards them on its own thread. The connected flag set here is checked by the handler before
 * any event is passed on.
 */
package com.zaldavio.walkbandprem.device;

import android.os.Handler;
import android.os.RemoteException;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceListenerStub;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver;

public final class AidlMidiDevice extends MidiDevice {

	/**
	 * Bound to the looper of the thread that builds the device; MidiEventCallback posts note and
	 * program messages here.
	 */
	final Handler handler = new MidiEventHandler(this);

	private final MidiDeviceListenerStub callback = new MidiEventCallback(this); 
	
    public AidlMidiDevice(MidiDeviceInfo info) {
        super(info);
    }

    @Override
    public final int connect(MidiDriver driver) {
    	try {
			// The driver must be a ServiceDriver, or this cast throws ClassCastException.
			MidiDeviceManufacturerDriver service = ((ServiceDriver) driver).service;
			if (service != null) {
				int i = service.registerListener(
						info.getInputs(), callback);
				// The remote result 0 means success and is also returned to the caller; -1 is
				// returned when no service is bound or the call throws.
				connected = i == 0;
				return i;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
    
	@Override
	public final void disconnect(MidiDriver driver) {
		try {
			MidiDeviceManufacturerDriver service = ((ServiceDriver) driver).service;
			if (service != null) {
				service.getDeviceStatus(info.getInputs());
				// The flag changes only when a service is bound; on a RemoteException it keeps its
				// old value.
				connected = false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
