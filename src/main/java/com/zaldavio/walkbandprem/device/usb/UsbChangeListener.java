/*
 * Notified, without arguments, after a USB MIDI device has been attached and registered.
 */
package com.zaldavio.walkbandprem.device.usb;

public interface UsbChangeListener {
	void onUsbChanged();
}
