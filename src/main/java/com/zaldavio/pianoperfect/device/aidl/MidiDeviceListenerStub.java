/*
 * Base class for the receiving side of MidiDeviceListener: a subclass implements the callbacks,
 * and onTransact decodes each incoming transaction code into one of them. The constructor
 * registers this object under the interface descriptor. A caller in the same process can then get
 * it back from queryLocalInterface and call it directly, as MidiDeviceManufacturerDriverStub does
 * for registerListener.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MidiDeviceListenerStub extends Binder
implements MidiDeviceListener {

	public MidiDeviceListenerStub() {
		// Without this, queryLocalInterface on this binder finds nothing, and same-process callers
		// in the driver stub would wrap it in a MidiDeviceListenerProxy.
		this.attachInterface(this, "com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int iCode, Parcel reader, Parcel writer,int flags)
			throws RemoteException {
		boolean result = true;
		switch(iCode)
		{
		case 1:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			// Java evaluates arguments left to right, so the three readInt calls yield chl, note
			// and velo in the order the proxy wrote them.
			this.onNoteOn(reader.readInt(), reader.readInt(), reader.readInt());
			writer.writeNoException();
			break;
		case 2:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			this.onNoteOff(reader.readInt(), reader.readInt(), reader.readInt());
			writer.writeNoException();
			break;
		case 3:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			this.onControlChange(reader.readInt(), reader.readInt(), reader.readInt());
			writer.writeNoException();
			break;
		case 4:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			this.onPitchBend(reader.readInt(), reader.readInt(), reader.readInt());
			writer.writeNoException();
			break;
		case 5:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			this.onProgramChange(reader.readInt(), reader.readInt());
			writer.writeNoException();
			break;
		case 6:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			this.onChannelPressure(reader.readInt(), reader.readInt());
			writer.writeNoException();
			break;
		case 7:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			this.onSustain(reader.readInt(), reader.readInt());
			writer.writeNoException();
			break;
		case 8:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			this.onAllNotesOff(reader.readInt(), reader.readInt());
			writer.writeNoException();
			break;
		case 9:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			int n = this.getNoteState(reader.readInt(), reader.readInt(), reader.readInt());
			// The no-exception header must come before the result because the proxy calls
			// readException before readInt.
			writer.writeNoException();
			writer.writeInt(n);
			break;
		case 10:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			int c = this.getControlValue(reader.readInt(), reader.readInt(), reader.readInt());
			writer.writeNoException();
			writer.writeInt(c);
			break;
		// Answers a descriptor query with the same string used for the token checks.
		case IBinder.INTERFACE_TRANSACTION:
			writer.writeString("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
			break;
		default:
			// Unknown codes go to Binder's own handling, which supplies the returned boolean.
			result = super.onTransact(iCode, reader, writer, flags);
			break;
		}
		return result;
	}

}
