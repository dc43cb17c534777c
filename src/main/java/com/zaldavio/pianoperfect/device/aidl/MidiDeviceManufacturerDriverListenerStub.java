/*
 * Receives MidiDeviceManufacturerDriverListener calls over Binder and hands them to the subclass.
 * onTransact checks the interface token, reads the arguments in the proxy's order, and calls
 * onDeviceAdded (code 1) or onDeviceChanged (code 2). It then writes a no-exception reply, which
 * the proxy's readException consumes.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of MidiDeviceManufacturerDriverListener. Codes 1 and 2 and argument order must
 * match MidiDeviceManufacturerDriverListenerProxy.
 */
public abstract class MidiDeviceManufacturerDriverListenerStub extends Binder
implements MidiDeviceManufacturerDriverListener {

	public MidiDeviceManufacturerDriverListenerStub() {
		this.attachInterface(this, "com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int iCode, Parcel reader, Parcel writer, int flags)
			throws RemoteException {
		boolean result = true;
		switch(iCode)
		{
		case 1:
			// A mismatched token makes enforceInterface throw SecurityException before any
			// argument is read.
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener");
			// A leading 0 stands for a null device, as the proxy writes it.
			MidiDeviceInfo info = reader.readInt() != 0 ? MidiDeviceInfo.CREATOR.createFromParcel(reader) : null;
			this.onDeviceAdded(info);
			writer.writeNoException();
			break;
		case 2:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener");
			this.onDeviceChanged(reader.readInt());
			writer.writeNoException();
			break;
		// Answers the descriptor query with no token check and no reply header.
		case IBinder.INTERFACE_TRANSACTION:
			writer.writeString("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener");
			break;
		default:
			result = super.onTransact(iCode, reader, writer, flags);
			break;
		}
		return result;
	}

}
