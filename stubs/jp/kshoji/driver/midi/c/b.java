/*
 * Stand-in for the USB-MIDI driver library's obfuscated "device detached" listener (no registry
 * serves the library). The stand-in connection watcher (midi.d.a) calls it.
 */
package jp.kshoji.driver.midi.c;

import android.hardware.usb.UsbDevice;

public interface b {
	/** A USB device that was attached has gone. */
	void a(UsbDevice usbDevice);
}
