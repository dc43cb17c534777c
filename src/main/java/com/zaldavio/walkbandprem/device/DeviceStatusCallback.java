package com.zaldavio.walkbandprem.device;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListenerStub;

final class DeviceStatusCallback extends MidiDeviceManufacturerDriverListenerStub {

	final ServiceDriver driver;
	
	DeviceStatusCallback(ServiceDriver drv) {
		driver = drv;
	}
	
	/**
	 * Treated as a removal of the device with this input id. DriverHandler changes the list on its
	 * thread, where the list is read.
	 */
	@Override
	public final void onDeviceChanged(int inputId) {
		driver.handler.obtainMessage(0, inputId, 0).sendToTarget();
	}

	@Override
	public final void onDeviceAdded(MidiDeviceInfo info) {
		// Null info is ignored. DriverHandler adds the device on its thread, where the list is read.
		if (info != null) {
			driver.handler.obtainMessage(1, info).sendToTarget();
		}
	}
}
