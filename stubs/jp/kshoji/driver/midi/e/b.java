/*
 * Stand-in for the USB-MIDI driver library's obfuscated device utilities (no registry serves the
 * library): a(...) finds the MIDI input endpoints of a USB device and opens an input device
 * (midi.a.a) on each.
 */
package jp.kshoji.driver.midi.e;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.kshoji.driver.midi.c.c;

public final class b {
	private b() {
	}

	/**
	 * One input device per bulk IN endpoint of each interface that one of the filters matches.
	 */
	public static Set<jp.kshoji.driver.midi.a.a> a(UsbDevice device, UsbDeviceConnection connection,
			List<jp.kshoji.driver.a.a.a> filters, c listener) {
		Set<jp.kshoji.driver.midi.a.a> inputs = new HashSet<jp.kshoji.driver.midi.a.a>();
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface usbInterface = device.getInterface(i);
			if (!matches(filters, device, usbInterface)) {
				continue;
			}
			for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
				UsbEndpoint endpoint = usbInterface.getEndpoint(j);
				if (endpoint.getDirection() == UsbConstants.USB_DIR_IN
						&& endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
					inputs.add(new jp.kshoji.driver.midi.a.a(connection, usbInterface, endpoint, listener));
				}
			}
		}
		return inputs;
	}

	private static boolean matches(List<jp.kshoji.driver.a.a.a> filters, UsbDevice device, UsbInterface usbInterface) {
		for (jp.kshoji.driver.a.a.a filter : filters) {
			if (filter.a(device, usbInterface)) {
				return true;
			}
		}
		return false;
	}
}
