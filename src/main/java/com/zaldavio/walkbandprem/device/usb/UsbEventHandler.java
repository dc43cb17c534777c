/*
 * Applies USB detach and attach events to the shared maps of a UsbMidiDriver, on the thread whose
 * Looper this handler was created on. Message what 0 carries a detached UsbDevice: its endpoints,
 * connection and UsbMidiDevice are torn down in that order, and the device listener is told.
 * Message what 1 carries an attached UsbDevice: it is opened and wrapped in a new UsbMidiDevice.
 * That device is given its endpoint set and attached as an output, and then both listeners are
 * told.
 */
package com.zaldavio.walkbandprem.device.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * USB插拔事件
 */
final class UsbEventHandler extends Handler {
	final UsbMidiDriver driver;

	UsbEventHandler(UsbMidiDriver usbMidiDriver) {
		driver = usbMidiDriver;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// USB移除事件
			UsbDevice usbDevice = (UsbDevice) msg.obj;
			Set<jp.kshoji.driver.midi.a.a> endpoints = driver.endpointsByDevice.get(usbDevice);
			
			if (endpoints != null && endpoints.size() > 0) {
				for (jp.kshoji.driver.midi.a.a endpoint : endpoints) {
					if (endpoint != null) {
						endpoint.a();
					}
				}
				driver.endpointsByDevice.remove(usbDevice);
			}
			// Each teardown step is skipped when its entry is missing, so a second detach for the
			// same device changes nothing.
			UsbDeviceConnection connection = driver.connections.get(usbDevice);
			if (connection != null) {
				connection.close();
				driver.connections.remove(usbDevice);
			}
			UsbMidiDevice midiDevice = driver.midiDevices.get(usbDevice);
			if (midiDevice != null) {
				driver.disconnect(midiDevice);
				driver.removeDevice(midiDevice);
				driver.midiDevices.remove(usbDevice);
				if (driver.listener != null) {
					driver.listener.onDevicesChanged(driver.getDevices());
				}
			}
			break;
		case 1: {
			//USB插入事件
			UsbDevice usbDevice1 = (UsbDevice) msg.obj;
			// openDevice yields null when the device cannot be opened. In that case nothing is
			// registered and no listener fires.
			UsbDeviceConnection connection1 = driver.usbManager.openDevice(usbDevice1);
			if (connection1 != null) {
				driver.connections.put(usbDevice1, connection1);
				// The info reuses the USB device ID as inputs and uses the vendor ID, as a decimal
				// string, as the address.
				MidiDeviceInfo info = new MidiDeviceInfo();
				info.setInputs(usbDevice1.getDeviceId());
				info.setName(usbDevice1.getDeviceName());
				info.setAddress(String.valueOf(usbDevice1.getVendorId()));
				UsbMidiDevice midiDevice1 = new UsbMidiDevice(info);
				driver.midiDevices.put(usbDevice1, midiDevice1);
				driver.addDevice(midiDevice1);
				Set<jp.kshoji.driver.midi.a.a> endpoints1 = jp.kshoji.driver.midi.e.b.a(usbDevice1, connection1,
						jp.kshoji.driver.a.a.a.a(driver.context), midiDevice1);
				for (jp.kshoji.driver.midi.a.a endpoint : endpoints1) {
					try {
						// Merges each returned endpoint into this device's set, creating the set
						// on first use.
						Set<jp.kshoji.driver.midi.a.a> endpoints2 = driver.endpointsByDevice.get(usbDevice1);
						if (endpoints2 == null) {
							endpoints2 = new HashSet<jp.kshoji.driver.midi.a.a>();
						}
						endpoints2.add(endpoint);
						driver.endpointsByDevice.put(usbDevice1, endpoints2);
					} catch (IllegalArgumentException iae) {
						Log.i("MIDIDriver", "This device didn't have any input endpoints.", iae);
					}
				}
				driver.attachOutput(midiDevice1);
				if (driver.listener != null) {
					driver.listener.onDevicesChanged(driver.getDevices());
				}
				if (driver.usbListener != null) {
					driver.usbListener.onUsbChanged();
				}
			}
			break;
		}
		default:
			break;
		}
	}

}
