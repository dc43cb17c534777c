/*
 * Forwards each MidiDeviceManufacturerDriver call to a remote binder as a blocking transaction. It
 * writes the interface token and arguments into a request parcel and decodes the reply after
 * readException. Listener arguments travel as binders, device lists as a typed array of
 * MidiDeviceInfo, and the icon as a presence marker followed by a Bitmap. Transaction codes 1 to 9
 * must match MidiDeviceManufacturerDriverStub.onTransact, which reads the arguments in the same
 * order.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class MidiDeviceManufacturerDriverProxy implements MidiDeviceManufacturerDriver {

	private IBinder remote;
	
	MidiDeviceManufacturerDriverProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public int getDeviceStatus(int id) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			writer.writeInt(id);
			// Code 3 is getDeviceStatus on the stub; the reply holds the no-exception header, then
			// the status int.
			this.remote.transact(3, writer, reader, 0);
			reader.readException();
			return reader.readInt();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public int registerListener(int id, MidiDeviceListener listener)
			throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			writer.writeInt(id);
			// A null listener is sent as a null binder, which the stub turns back into a null
			// listener before calling registerListener.
			IBinder binder = listener != null ? listener.asBinder() : null;
			// Sends the listener's binder itself, so the driver can call back into the listener,
			// for example through a MidiDeviceListenerProxy.
			writer.writeStrongBinder(binder);
			this.remote.transact(2, writer, reader, 0);
			reader.readException();
			return reader.readInt();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public int openDevice(int id, String device) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			writer.writeInt(id);
			// writeString accepts null, and the stub's readString returns it as null.
			writer.writeString(device);
			this.remote.transact(8, writer, reader, 0);
			reader.readException();
			return reader.readInt();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public int registerManufacturerListener(
			MidiDeviceManufacturerDriverListener listener)
			throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			IBinder binder = listener != null ? listener.asBinder() : null;
			writer.writeStrongBinder(binder);
			this.remote.transact(1, writer, reader, 0);
			reader.readException();
			return reader.readInt();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public MidiDeviceInfo[] getDevices() throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			this.remote.transact(4, writer, reader, 0);
			reader.readException();
			// createTypedArray reads a length and then, for each element, a presence marker before
			// calling CREATOR, matching the stub's writeTypedArray; a length of -1 yields null.
			return reader.createTypedArray(MidiDeviceInfo.CREATOR);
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

	@Override
	public int setDeviceProperty(int id, String text) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			writer.writeInt(id);
			writer.writeString(text);
			this.remote.transact(9, writer, reader, 0);
			reader.readException();
			return reader.readInt();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public Bitmap getIcon() throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			this.remote.transact(5, writer, reader, 0);
			reader.readException();
			// The stub writes 1 before a bitmap and 0 for none, so a zero marker returns null
			// without reading further.
			return reader.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(reader) : null;
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public String getDriverName() throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			this.remote.transact(6, writer, reader, 0);
			reader.readException();
			// May be null when the driver returned no name, since writeString and readString carry
			// null through.
			return reader.readString();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public int getVersion() throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			this.remote.transact(7, writer, reader, 0);
			reader.readException();
			return reader.readInt();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

}
