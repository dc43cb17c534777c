/*
 * Creates, labels and registers the USB MIDI driver with the shared DeviceManager, and later tears
 * it down. initialize must run before release. release clears the driver's devices before removing
 * the driver, which notifies the DeviceListener.
 */
package com.zaldavio.walkbandprem.device.usb;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.device.DeviceManager;

public final class UsbMidiRegistrar {
	private DeviceManager deviceManager;
	private UsbMidiDriver usbDriver;

	public final void release() {
		usbDriver.clearDevices();
		deviceManager.removeDriver(usbDriver);
	}

	public final void initialize(Context context) {
		deviceManager = DeviceManager.getInstance(context);
		usbDriver = new UsbMidiDriver(deviceManager, context);
		usbDriver.setName(context.getString(R.string.midi_driver_usb_name));
		usbDriver.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.usb_devices));
		deviceManager.addDriver(usbDriver);
	}
}
