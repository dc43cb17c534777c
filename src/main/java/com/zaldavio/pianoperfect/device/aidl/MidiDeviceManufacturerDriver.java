package com.zaldavio.pianoperfect.device.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface to a MIDI driver. Transaction codes are set in the stub and proxy and do not
 * follow the method order here; for example, getDevices is code 4.
 */
public interface MidiDeviceManufacturerDriver extends IInterface {

	/**
	 * This method is used to register a manufacturer listener for the driver application.
	 */
	public int registerManufacturerListener(MidiDeviceManufacturerDriverListener listener) throws RemoteException;
	
	/**
	 * This method is used to register a device listener for the device with the given id.
	 */
	public int registerListener(int id, MidiDeviceListener listener) throws RemoteException;
	
	/**
	 * Fetch midi devices and return information about these devices.
	 */
	public MidiDeviceInfo[] getDevices() throws RemoteException;

	/**
	 * set properties for device
	 */
	public int setDeviceProperty(int id,String text) throws RemoteException;
	
	/**
	 * get the logo from remote device.
	 */
	public Bitmap getIcon() throws RemoteException;
	
	/**
	 * get a name from driver for identify driver type.
	 */
	public String getDriverName() throws RemoteException;
	
	/**
	 * get the version number of this driver.
	 */
	public int getVersion() throws RemoteException;
	
	public int getDeviceStatus(int id) throws RemoteException;
	
	/**
	 * Code 8; the id is sent before the device string.
	 */
	public int openDevice(int id,String device) throws RemoteException;
}
