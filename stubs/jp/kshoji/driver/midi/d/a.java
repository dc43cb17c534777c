/*
 * Stand-in for the USB-MIDI driver library's obfuscated device connection watcher (no registry
 * serves the library). Once a second, on the main thread, it compares UsbManager's device list with
 * the devices it handed on: a new device with permission goes to the attached listener (one at a
 * time: the next waits for b()), one without permission is asked for it once, and a device that has
 * gone goes to the detached listener. a() stops it.
 */
package jp.kshoji.driver.midi.d;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class a implements Runnable {
	private final Context context;
	private final UsbManager usbManager;
	private final jp.kshoji.driver.midi.c.a attachedListener;
	private final jp.kshoji.driver.midi.c.b detachedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<UsbDevice> attached = new HashSet<UsbDevice>();
	private final Set<UsbDevice> asked = new HashSet<UsbDevice>();
	private boolean waiting;
	private boolean stopped;

	public a(Context context, UsbManager usbManager, jp.kshoji.driver.midi.c.a attachedListener,
			jp.kshoji.driver.midi.c.b detachedListener) {
		this.context = context;
		this.usbManager = usbManager;
		this.attachedListener = attachedListener;
		this.detachedListener = detachedListener;
		handler.post(this);
	}

	@Override
	public void run() {
		if (stopped) {
			return;
		}
		Collection<UsbDevice> present = usbManager.getDeviceList().values();
		for (Iterator<UsbDevice> it = attached.iterator(); it.hasNext();) {
			UsbDevice device = it.next();
			if (!present.contains(device)) {
				it.remove();
				detachedListener.a(device);
			}
		}
		for (UsbDevice device : present) {
			if (waiting) {
				break;
			}
			if (attached.contains(device)) {
				continue;
			}
			if (usbManager.hasPermission(device)) {
				attached.add(device);
				waiting = true;
				attachedListener.b(device);
			} else if (asked.add(device)) {
				Intent intent = new Intent(context.getPackageName() + ".USB_PERMISSION").setPackage(context.getPackageName());
				usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
			}
		}
		handler.postDelayed(this, 1000);
	}

	/** The device last handed to the attached listener is set up: the next one may follow. */
	public void b() {
		waiting = false;
	}

	/** Stops watching. */
	public void a() {
		stopped = true;
		handler.removeCallbacks(this);
	}
}
