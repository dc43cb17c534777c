/*
 * Bridges USB attach and detach callbacks from the USB MIDI library to UsbEventHandler, and owns
 * the per-device maps that the handler fills and empties. The b callback posts an attach (what 1)
 * and the a callback posts a detach (what 0), so device work runs on the handler's thread rather
 * than inside the callback. Outputs are registered with the DeviceManager when attached and
 * unregistered when disconnected. clearDevices tears down all devices and leaves the maps and the
 * library driver null.
 */
package com.zaldavio.walkbandprem.device.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.device.DeviceManager;
import com.zaldavio.walkbandprem.device.MidiDevice;
import com.zaldavio.walkbandprem.device.MidiDriver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * USB设备驱动
 */
public final class UsbMidiDriver extends MidiDriver implements jp.kshoji.driver.midi.c.a, jp.kshoji.driver.midi.c.b {
	private jp.kshoji.driver.midi.d.a midiDriver;
	
	UsbChangeListener usbListener;
	
	Context context;

	UsbManager usbManager;
	
	/**
	 * The three maps are package-private so UsbEventHandler can read and update them. All three
	 * are keyed by the same UsbDevice.
	 */
	Map<UsbDevice, UsbDeviceConnection> connections = null;
	
	Map<UsbDevice, Set<jp.kshoji.driver.midi.a.a>> endpointsByDevice = null;
	
	Map<UsbDevice, UsbMidiDevice> midiDevices = null;
	
	private final Handler eventHandler;

	public UsbMidiDriver(DeviceManager deviceManager, Context context) {
		super(deviceManager);
		
		eventHandler = new UsbEventHandler(this);
		this.context = context;
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

		connections = new HashMap<UsbDevice, UsbDeviceConnection>();
		endpointsByDevice = new HashMap<UsbDevice, Set<jp.kshoji.driver.midi.a.a>>();
		midiDevices = new HashMap<UsbDevice, UsbMidiDevice>();
		midiDriver = new jp.kshoji.driver.midi.d.a(context, usbManager, this, this);
	}

	/**
	 * Registers the output with the manager before connecting it, then returns the device's
	 * connect result.
	 */
	@Override
	public final int attachOutput(MidiDevice output) {
		manager.addConnectedDevice(output);
		return output.connect(this);
	}
	
	@Override
	public final void a(UsbDevice usbDevice) {
		Message msg = eventHandler.obtainMessage(0);
		msg.obj = usbDevice;
		eventHandler.sendMessage(msg);
	}
	
	public final void setUsbListener(UsbChangeListener usbListener) {
		this.usbListener = usbListener;
	}

	@Override
	public final void b(UsbDevice usbDevice) {
		Message msg = eventHandler.obtainMessage(1);
		msg.obj = usbDevice;
		eventHandler.sendMessage(msg);
		midiDriver.b();
	}

	@Override
	public final void disconnect(MidiDevice midiDevice) {
		midiDevice.disconnect(this);
		manager.removeConnectedDevice(midiDevice);
	}
	
	@Override
	protected final void clearDevices() {
		super.clearDevices();
		
		midiDriver.a();

		// Iterates over a copy of the keys because entries are removed inside the loop. Changing
		// the key set while iterating it directly would throw ConcurrentModificationException.
		for (UsbDevice usbDevice : new ArrayList<UsbDevice>(endpointsByDevice.keySet())) {
			Set<jp.kshoji.driver.midi.a.a> endpoints = endpointsByDevice.get(usbDevice);
			if (endpoints != null && endpoints.size() > 0) {
				for (jp.kshoji.driver.midi.a.a endpoint : endpoints) {
					if (endpoint != null) {
						endpoint.a();
					}
				}
				endpointsByDevice.remove(usbDevice);
			}
		}
		for (UsbDevice usbDevice : new ArrayList<UsbDevice>(connections.keySet())) {
			UsbDeviceConnection connection = connections.get(usbDevice);
			if (connection != null) {
				connection.close();
				connections.remove(usbDevice);
			}
		}
		connections.clear();
		
		endpointsByDevice.clear();
		midiDevices.clear();
		// These are nulled after clearing, so clearDevices must be the final call on this driver,
		// as UsbMidiRegistrar.release does before removing it.
		connections = null;
		endpointsByDevice = null;
		midiDevices = null;
		midiDriver = null;
	}
}
