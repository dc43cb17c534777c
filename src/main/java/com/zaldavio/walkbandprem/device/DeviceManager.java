/*
 * Keeps one process-wide registry of MIDI drivers, the outputs currently connected through them,
 * and service drivers indexed by package name. Drivers come from addDriver or from
 * refreshServices, which binds each matching external service not already known. removeDriver
 * undoes both and notifies the DeviceListener. The listener and track-factory setters fan out only
 * to drivers registered at the moment of the call, so drivers added later do not receive them. The
 * list returned by getDrivers and passed to onDevicesChanged is the live list, not a copy.
 */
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

public final class DeviceManager {
	private static DeviceManager instance;

	private Context appContext;

	/**
	 * One entry per bound service package, kept in step with the ServiceDriver entries in drivers
	 * so that refreshServices binds each package only once.
	 */
	private Map<String, ServiceDriver> servicesByPackage;
	private List<MidiDevice> connectedDevices;
	private List<MidiDriver> drivers;
	private DeviceListener listener;

	private DeviceManager(Context context) {
		appContext = context.getApplicationContext();
		drivers = new ArrayList<>();
		servicesByPackage = new HashMap<>();
		connectedDevices = new ArrayList<>();
	}

	/**
	 * Lazily creates the single instance. Only the context given on the first call is used, for
	 * its application context; later arguments are ignored.
	 */
	public static DeviceManager getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceManager(context);
		}
		return instance;
	}
	
	public final List<MidiDriver> getDrivers() {
		return drivers;
	}

	/**
	 * USB
	 */
	public final void setUsbListener(UsbChangeListener listener) {
		for (int i = 0, size = drivers.size(); i < size; i++) {
			MidiDriver midiDriver = drivers.get(i);
			if (midiDriver instanceof UsbMidiDriver) {
				((UsbMidiDriver) midiDriver).setUsbListener(listener);
			}
		}
	}

	public final void setNoteListener(NoteEventListener listener) {
		for (int i = 0, size = drivers.size(); i < size; i++) {
			MidiDriver midiDriver = drivers.get(i);
			midiDriver.setNoteListener(listener);
		}
	}
	
	/**
	 * List semantics apply: duplicates are kept and each removal drops one occurrence, so
	 * hasConnectedDevices stays true until every add has a matching remove.
	 */
	public final void addConnectedDevice(MidiDevice device) {
		connectedDevices.add(device);
	}

	/**
	 * 刷新外设
	 */
	public final void refreshServices(OnReadyListener readyListener) {
		Intent serviceIntent = new Intent("com.zaldavio.perfectpiano.midiexternaldevice");
		List<ResolveInfo> services = appContext.getPackageManager()
				.queryIntentServices(serviceIntent, PackageManager.GET_RESOLVED_FILTER);
		
		// Drops service drivers that are not connected. After a removal, i and size step back so
		// the element that shifted into slot i is still checked. Example: [usb, A (disconnected),
		// B] removes A at index 1, i returns to 0 and then advances to 1, and B is examined there.
		for (int i = 0, size = drivers.size(); i < size; i++) {
			MidiDriver midiDriver = drivers.get(i);
			if (midiDriver != null && midiDriver instanceof ServiceDriver) {
				ServiceDriver serviceDriver = (ServiceDriver) midiDriver;
				if (!serviceDriver.isConnected()) {
					drivers.remove(i);
					servicesByPackage.remove(serviceDriver.packageName);
					i--;
					size--;
				}
			}
		}

		// Binds a new ServiceDriver for each resolved service whose package has no entry yet. The
		// driver also serves as the ServiceConnection and is given readyListener.
		for (int i = 0, size = services.size(); i < size; i++) {
			ResolveInfo resolveInfo = services.get(i);
			ServiceInfo serviceInfo = resolveInfo.serviceInfo;
			if (servicesByPackage.get(serviceInfo.packageName) == null) {
				ServiceDriver serviceDriver = new ServiceDriver(this, readyListener, serviceInfo.packageName);
				drivers.add(serviceDriver);
				servicesByPackage.put(serviceInfo.packageName, serviceDriver);
				Intent intent = new Intent();
				intent.setClassName(serviceInfo.packageName, serviceInfo.name);
				appContext.bindService(intent, serviceDriver, Context.BIND_AUTO_CREATE);
			}
		}
	}

	public final void addDriver(MidiDriver midiDriver) {
		drivers.add(midiDriver);
	}

	public final void setListener(DeviceListener listener) {
		this.listener = listener;
	}
	
	public final void setTrackFactory(TrackFactory factory) {
		for (int i = 0, size = drivers.size(); i < size; i++) {
			MidiDriver midiDriver = drivers.get(i);
			midiDriver.attachOutput(factory);
		}
	}

	public final void removeConnectedDevice(MidiDevice midiDevice) {
		connectedDevices.remove(midiDevice);
	}

	public final void removeDriver(MidiDriver midiDriver) {
		drivers.remove(midiDriver);
		if (midiDriver instanceof ServiceDriver) {
			servicesByPackage.remove(((ServiceDriver) midiDriver).packageName);
		}
		if (listener != null) {
			listener.onDevicesChanged(drivers);
		}
	}

	/**
	 * True while at least one output added through addConnectedDevice has not been removed.
	 */
	public final boolean hasConnectedDevices() {
		return connectedDevices.size() > 0;
	}
	
	public final void shutdownDevices() {
		for (int i = 0, size = drivers.size(); i < size; i++) {
			MidiDriver midiDriver = drivers.get(i);
			midiDriver.detachAll();
		}
	}
}
