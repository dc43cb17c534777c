/*
 * Stand-in for the USB-MIDI driver library's obfuscated "device attached" listener (no registry
 * serves the library). The stand-in connection watcher (midi.d.a) calls it.
 */
package jp.kshoji.driver.midi.c;

import android.hardware.usb.UsbDevice;

public interface a {
	/** A USB device was attached and may be opened. */
	void b(UsbDevice usbDevice);
}
