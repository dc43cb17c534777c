/*
 * Declares the callbacks a driver uses to report a newly added device, passed as a MidiDeviceInfo,
 * or a changed device by id.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface MidiDeviceManufacturerDriverListener extends IInterface {

	public abstract void onDeviceAdded(MidiDeviceInfo newDevice) throws RemoteException;

	public abstract void onDeviceChanged(int id) throws RemoteException;
}
