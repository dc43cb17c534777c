package com.zaldavio.walkbandprem.device;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListenerStub;

final class DeviceStatusCallback extends MidiDeviceManufacturerDriverListenerStub {

	final ServiceDriver driver;
	
	DeviceStatusCallback(ServiceDriver drv) {
		driver = drv;
	}
	
	/**
	 * Treated as a removal. The first device with a matching input id is disconnected and dropped,
	 * and an unknown id changes nothing.
	 */
	@Override
	public final void onDeviceChanged(int inputId) {
		MidiDevice target = null;
		int count = driver.getDeviceCount();
		for (int i = 0; i < count; i++) {
			MidiDevice device = driver.getDevice(i);
			if (device.getInfo().getInputs() == inputId) {
				target = device;
				break;
			}
		}
		if (target != null) {
			driver.disconnect(target);
			driver.removeDevice(target);
			driver.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public final void onDeviceAdded(MidiDeviceInfo info) {
		// Null info is ignored. The list changes on the binder thread, and only the notice is
		// posted.
		if (info != null) {
			driver.addDevice(new AidlMidiDevice(info));
			driver.handler.sendEmptyMessage(1);
		}
	}
}
