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
	 * and an unknown id changes nothing. The list is changed on the handler's thread, where it is
	 * read.
	 */
	@Override
	public final void onDeviceChanged(final int inputId) {
		driver.handler.post(new Runnable() {
			@Override
			public void run() {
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
		});
	}

	@Override
	public final void onDeviceAdded(final MidiDeviceInfo info) {
		// Null info is ignored. The list changes on the handler's thread, where it is read.
		if (info != null) {
			driver.handler.post(new Runnable() {
				@Override
				public void run() {
					driver.addDevice(new AidlMidiDevice(info));
					driver.handler.sendEmptyMessage(1);
				}
			});
		}
	}
}
