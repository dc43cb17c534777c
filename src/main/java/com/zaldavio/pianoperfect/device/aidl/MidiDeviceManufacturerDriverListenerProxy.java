package com.zaldavio.pianoperfect.device.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Driver-side MidiDeviceManufacturerDriverListener that turns each call into a Binder transaction.
 * Codes 1 and 2 and argument order must match MidiDeviceManufacturerDriverListenerStub.onTransact.
 */
final class MidiDeviceManufacturerDriverListenerProxy implements MidiDeviceManufacturerDriverListener {

	private IBinder remote;

	MidiDeviceManufacturerDriverListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void onDeviceAdded(MidiDeviceInfo newDevice) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener");
			// The presence marker lets a null device travel, as getIcon does for a null bitmap.
			if(newDevice != null)
			{
				writer.writeInt(1);
				newDevice.writeToParcel(writer, 0);
			}
			else
			{
				writer.writeInt(0);
			}
			this.remote.transact(1, writer, reader, 0);
			reader.readException();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public void onDeviceChanged(int id) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener");
			writer.writeInt(id);
			this.remote.transact(2, writer, reader, 0);
			reader.readException();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

}
