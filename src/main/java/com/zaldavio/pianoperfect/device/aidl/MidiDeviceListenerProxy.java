/*
 * Sends each MidiDeviceListener call to a remote binder as a synchronous transaction. It writes
 * the interface token and the int arguments into a pooled request parcel, calls transact with a
 * fixed code, then reads the reply's exception header and, for the two query methods, an int
 * result. The codes and argument order must match the switch in MidiDeviceListenerStub.onTransact,
 * which reads the same ints back in the order written. Both parcels are recycled in a finally
 * block whether or not the call throws.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class MidiDeviceListenerProxy implements MidiDeviceListener {
	
	/**
	 * Binder of the receiving side; asBinder hands it back so the proxy can itself be passed on
	 * with writeStrongBinder.
	 */
	private IBinder remote;

	MidiDeviceListenerProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public void onNoteOn(int chl, int note, int velo) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			// The stub calls enforceInterface with this same string and rejects the call if it
			// differs.
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(note);
			writer.writeInt(velo);
			// Code 1 selects onNoteOn in the stub; flag 0 makes this a two-way call that blocks
			// until the reply parcel is filled.
			this.remote.transact(1, writer, reader, 0);
			// Rethrows an exception recorded by the stub side, and otherwise consumes the
			// writeNoException header so any later read starts at the result.
			reader.readException();
		}
		finally
		{
			// Recycling in finally returns both parcels to the pool even when transact or
			// readException throws.
			reader.recycle();
			writer.recycle();
		}
	}
	
	@Override
	public IBinder asBinder() {
		return this.remote;
	}
	
	@Override
	public void onChannelPressure(int chl, int pressure) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(pressure);
			// Code 6 maps to onChannelPressure in the stub; codes do not follow the order of the
			// methods in this class.
			this.remote.transact(6, writer, reader, 0);
			reader.readException();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public void onNoteOff(int chl, int note, int velo) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(note);
			writer.writeInt(velo);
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
	public void onSustain(int chl, int value) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(value);
			this.remote.transact(7, writer, reader, 0);
			reader.readException();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public void onControlChange(int chl, int controller, int value)
			throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(controller);
			writer.writeInt(value);
			this.remote.transact(3, writer, reader, 0);
			reader.readException();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public void onAllNotesOff(int chl, int value) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(value);
			// Code 8 is the last callback without a result; codes 9 and 10 each return an int.
			this.remote.transact(8, writer, reader, 0);
			reader.readException();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public void onPitchBend(int chl, int lsb, int msb) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(lsb);
			writer.writeInt(msb);
			this.remote.transact(4, writer, reader, 0);
			reader.readException();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public void onProgramChange(int chl, int program) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(program);
			this.remote.transact(5, writer, reader, 0);
			reader.readException();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public int getNoteState(int chl, int note, int state) throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(note);
			writer.writeInt(state);
			this.remote.transact(9, writer, reader, 0);
			reader.readException();
			// The int is read before finally recycles the reply parcel; it is whatever the stub
			// wrote after writeNoException for code 9.
			return reader.readInt();
		}
		finally
		{
			reader.recycle();
			writer.recycle();
		}
	}

	@Override
	public int getControlValue(int chl, int controller, int state)
	throws RemoteException {
		Parcel writer = Parcel.obtain();
		Parcel reader = Parcel.obtain();
		try
		{
			writer.writeInterfaceToken("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			writer.writeInt(chl);
			writer.writeInt(controller);
			writer.writeInt(state);
			this.remote.transact(10, writer, reader, 0);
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
