package com.zaldavio.walkbandprem.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverStub;

/**
 * Driver backed by a bound remote service. On connection it reads the name, icon and devices,
 * registers DeviceStatusCallback for later additions and removals, and signals readiness. Connect
 * and disconnect go through each device and then update the manager's connected set. When the
 * service drops, every device is disconnected, the driver is removed from the manager, and the
 * list is emptied.
 */
public final class ServiceDriver extends MidiDriver implements ServiceConnection {
    
    /**
     * DeviceStatusCallback posts list changes here, so DriverHandler changes the list on this
     * handler's thread.
     */
    final Handler handler = new DriverHandler(this);
	
	private IBinder binder;
	
	String packageName;
	
	private OnReadyListener readyListener;
	MidiDeviceManufacturerDriver service;
    private final MidiDeviceManufacturerDriverListener serviceCallback = new DeviceStatusCallback(this);
    
    public ServiceDriver(DeviceManager manager, OnReadyListener l, String name) {
        super(manager);
        readyListener = l;
        packageName = name;
    }

    @Override
	public final int attachOutput(MidiDevice device) {
    	int ret = device.connect(this);
    	// Only a successful connect, result 0, is recorded in the manager.
    	if (ret == 0) {
    		manager.addConnectedDevice(device);
    	}
    	return ret;
	}
    
    public final boolean isConnected() {
    	// A null binder counts as not connected.
    	return binder != null ? binder.isBinderAlive() : false;
    }
    
    @Override
    public final void disconnect(MidiDevice device) {
    	device.disconnect(this);
    	// Removed from the manager even when the device's own disconnect could not reach the
    	// service.
    	manager.removeConnectedDevice(device);
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        this.service = MidiDeviceManufacturerDriverStub.asInterface(service);
        try {
        	setName(this.service.getDriverName());
        	setIcon(this.service.getIcon());
			// The status callback is registered before the initial device list is read.
			this.service.registerManufacturerListener(serviceCallback);
			MidiDeviceInfo[] innerDevices = this.service.getDevices();
			// A null array from the service leaves the driver with no devices but still counts as
			// ready.
			if (innerDevices != null) {
				for (MidiDeviceInfo info : innerDevices) {
					addDevice(new AidlMidiDevice(info));
				}
			}
			// Reached only when every remote call above succeeds; a RemoteException skips the
			// ready signal.
			if (readyListener != null)
				readyListener.onReady();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    	// Each device is disconnected before clearDevices empties the list, so the manager's
    	// connected set no longer holds them.
    	int count = getDeviceCount(); 
    	for (int i = 0; i < count; i++) {
    		disconnect(getDevice(i));
    	}
    	manager.removeDriver(this);
    	clearDevices();
		if (listener != null)
			listener.onDevicesChanged(getDevices());
    	// Cleared last, so the devices above still have a service to call while they are
    	// disconnected.
    	service = null;
    }

}
