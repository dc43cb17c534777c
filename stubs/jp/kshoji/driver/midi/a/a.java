/*
 * Stand-in for the USB-MIDI driver library's obfuscated MIDI input device (no registry serves the
 * library). It reads USB-MIDI event packets (4 bytes: cable and code index, then the MIDI message)
 * from one bulk IN endpoint on its own thread and hands each channel message to the listener.
 * Only a() (stop) is called by device/usb.
 */
package jp.kshoji.driver.midi.a;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;

import jp.kshoji.driver.midi.c.c;

public final class a implements Runnable {
	private final UsbDeviceConnection connection;
	private final UsbInterface usbInterface;
	private final UsbEndpoint endpoint;
	private final c listener;
	private final UsbRequest request = new UsbRequest();
	private volatile boolean running = true;

	public a(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint endpoint, c listener) {
		this.connection = connection;
		this.usbInterface = usbInterface;
		this.endpoint = endpoint;
		this.listener = listener;
		connection.claimInterface(usbInterface, true);
		request.initialize(connection, endpoint);
		Thread reader = new Thread(this, "UsbMidiInput");
		reader.setDaemon(true);
		reader.start();
	}

	@Override
	public void run() {
		ByteBuffer buffer = ByteBuffer.allocate(Math.max(4, endpoint.getMaxPacketSize()));
		while (running) {
			buffer.clear();
			if (!request.queue(buffer) || connection.requestWait() != request) {
				break;
			}
			for (int i = 0; i + 3 < buffer.position(); i += 4) {
				dispatch(buffer.get(i) & 0xff, buffer.get(i + 1) & 0xff, buffer.get(i + 2) & 0xff,
						buffer.get(i + 3) & 0xff);
			}
		}
	}

	private void dispatch(int header, int status, int data1, int data2) {
		int cable = header >> 4;
		int channel = status & 0x0f;
		switch (header & 0x0f) {
		case 0x8:
			listener.c(this, cable, channel, data1, data2);
			break;
		case 0x9:
			listener.d(this, cable, channel, data1, data2);
			break;
		case 0xa:
			listener.e(this, cable, channel, data1, data2);
			break;
		case 0xb:
			listener.f(this, cable, channel, data1, data2);
			break;
		case 0xc:
			listener.a(this, cable, channel, data1);
			break;
		case 0xd:
			listener.b(this, cable, channel, data1);
			break;
		case 0xe:
			listener.c(this, cable, channel, data1 | (data2 << 7));
			break;
		default:
			break;
		}
	}

	/** Stops reading and frees the interface. */
	public void a() {
		running = false;
		request.close();
		connection.releaseInterface(usbInterface);
	}
}
