package com.zaldavio.walkbandprem.device;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;

/**
 * Moves device-list changes from binder callbacks onto the handler's thread, and notifies the
 * listener in the same step. Code 0 removes the device whose input id is arg1 and 1 adds the device
 * in obj; both notify the listener the same way.
 */
final class DriverHandler extends Handler {
	
	final ServiceDriver driver;
	
	DriverHandler(ServiceDriver drv) {
		driver = drv;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// The first device with a matching input id is disconnected and dropped, and an
			// unknown id changes nothing.
			MidiDevice target = null;
			int count = driver.getDeviceCount();
			for (int i = 0; i < count; i++) {
				MidiDevice device = driver.getDevice(i);
				if (device.getInfo().getInputs() == msg.arg1) {
					target = device;
					break;
				}
			}
			if (target != null) {
				driver.disconnect(target);
				driver.removeDevice(target);
				if (driver.listener != null)
					driver.listener.onDevicesChanged(driver.getDevices());
			}
			break;
		}
		case 1:
			driver.addDevice(new AidlMidiDevice((MidiDeviceInfo) msg.obj));
			if (driver.listener != null)
				driver.listener.onDevicesChanged(driver.getDevices());
			break;
		default:
			break;
		}
	}
}
