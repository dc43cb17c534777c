/*
 * Stand-in for the USB-MIDI driver library's obfuscated input event listener (no registry serves
 * the library). It declares the fourteen callbacks that device/usb/UsbMidiDevice implements; the
 * stand-in input device (midi.a.a) calls the channel-message ones for each USB-MIDI packet it reads.
 */
package jp.kshoji.driver.midi.c;

import jp.kshoji.driver.midi.a.a;

public interface c {
	void a(a sender, int cable, int data);

	/** Program change. */
	void a(a sender, int cable, int channel, int program);

	void a(a sender, int cable, int data1, int data2, int data3);

	void a(a sender, int cable, int data1, int data2, int data3, int data4);

	void a(a sender, int cable, byte[] data);

	/** Channel pressure. */
	void b(a sender, int cable, int channel, int pressure);

	void b(a sender, int cable, int data1, int data2, int data3);

	void b(a sender, int cable, int data1, int data2, int data3, int data4);

	void b(a sender, int cable, byte[] data);

	/** Pitch bend, the 14-bit amount. */
	void c(a sender, int cable, int channel, int amount);

	/** Note off. */
	void c(a sender, int cable, int channel, int note, int velocity);

	/** Note on. */
	void d(a sender, int cable, int channel, int note, int velocity);

	/** Polyphonic key pressure. */
	void e(a sender, int cable, int channel, int note, int pressure);

	/** Control change. */
	void f(a sender, int cable, int channel, int function, int value);
}
