package com.zaldavio.walkbandprem.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.zaldavio.walkbandprem.device.usb.UsbChangeListener;
import com.zaldavio.walkbandprem.device.usb.UsbMidiDriver;
import com.zaldavio.walkbandprem.recording.TrackFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide registry of MIDI drivers. It keeps only the application context, so the singleton
 * does not hold on to an Activity.
 */
public final class DeviceManager {
	private static DeviceManager instance;

	private Context appContext;

	private Map<String, ServiceDriver> servicesByPackage;
	private List<MidiDevice> listeners;
	private List<MidiDriver> devices;
	private DeviceListener listener;

	private DeviceManager(Context context) {
		appContext = context.getApplicationContext();
		devices = new ArrayList<>();
		servicesByPackage = new HashMap<>();
		listeners = new ArrayList<>();
	}

	/**
	 * Creates the single instance lazily. Later calls ignore their context argument.
	 */
	public static DeviceManager getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceManager(context);
		}
		return instance;
	}
	
	/**
	 * Returns the live list, not a copy, so callers see later additions and removals.
	 */
	public final List<MidiDriver> getDevices() {
		return devices;
	}

	/**
	 * USB
	 */
	public final void dispatchUsbListener(UsbChangeListener listener) {
		for (int i = 0, size = devices.size(); i < size; i++) {
			MidiDriver midiDriver = devices.get(i);
			if (midiDriver instanceof UsbMidiDriver) {
				((UsbMidiDriver) midiDriver).setUsbListener(listener);
			}
		}
	}

	public final void dispatchMessage(NoteEventListener listener) {
		for (int i = 0, size = devices.size(); i < size; i++) {
			MidiDriver midiDriver = devices.get(i);
			midiDriver.setNoteListener(listener);
		}
	}
	
	public final void addListener(MidiDevice listener) {
		listeners.add(listener);
	}

	/**
	 * 刷新外设
	 */
	public final void refreshServices(OnReadyListener listener1) {
		Intent serviceIntent = new Intent("com.zaldavio.perfectpiano.midiexternaldevice");
		List<ResolveInfo> services = appContext.getPackageManager()
				.queryIntentServices(serviceIntent, PackageManager.GET_RESOLVED_FILTER);
		
		// Drops service drivers whose binding is not connected, together with their package entry,
		// so the loop below can bind that package again. i and size step back after each removal
		// so the element shifted into slot i is not skipped.
		for (int i = 0, size = devices.size(); i < size; i++) {
			MidiDriver midiDriver = devices.get(i);
			if (midiDriver != null && midiDriver instanceof ServiceDriver) {
				ServiceDriver serviceDriver = (ServiceDriver) midiDriver;
				if (!serviceDriver.isConnected()) {
					devices.remove(i);
					servicesByPackage.remove(serviceDriver.packageName);
					i--;
					size--;
				}
			}
		}

		// Binds at most one service per package. A package already in the map is skipped, so
		// repeated refreshes do not create duplicate drivers.
		for (int i = 0, size = services.size(); i < size; i++) {
			ResolveInfo resolveInfo = services.get(i);
			ServiceInfo serviceInfo = resolveInfo.serviceInfo;
			if (servicesByPackage.get(serviceInfo.packageName) == null) {
				ServiceDriver serviceDriver = new ServiceDriver(this, listener1, serviceInfo.packageName);
				devices.add(serviceDriver);
				servicesByPackage.put(serviceInfo.packageName, serviceDriver);
				Intent intent = new Intent();
				intent.setClassName(serviceInfo.packageName, serviceInfo.name);
				appContext.bindService(intent, serviceDriver, Context.BIND_AUTO_CREATE);
			}
		}
	}

	public final void addDevice(MidiDriver midiDriver) {
		devices.add(midiDriver);
	}

	public final void setListener(DeviceListener listener) {
		this.listener = listener;
	}
	
	public final void setTrackFactory(TrackFactory factory) {
		for (int i = 0, size = devices.size(); i < size; i++) {
			MidiDriver midiDriver = devices.get(i);
			midiDriver.attachOutput(factory);
		}
	}

	public final void removeListener(MidiDevice midiDevice) {
		listeners.remove(midiDevice);
	}

	/**
	 * Keeps the package map in step with the list, then passes the listener the live list.
	 */
	public final void removeDevice(MidiDriver midiDriver) {
		devices.remove(midiDriver);
		if (midiDriver instanceof ServiceDriver) {
			servicesByPackage.remove(((ServiceDriver) midiDriver).packageName);
		}
		if (listener != null) {
			listener.onDevicesChanged(devices);
		}
	}

	/**
	 * True while at least one output added through addListener has not been removed.
	 */
	public final boolean hasListeners() {
		return listeners.size() > 0;
	}
	
	public final void shutdownDevices() {
		for (int i = 0, size = devices.size(); i < size; i++) {
			MidiDriver midiDriver = devices.get(i);
			midiDriver.detachAll();
		}
	}
}
