/*
 * Base class for a driver: asInterface turns a binder into a MidiDeviceManufacturerDriver, and
 * onTransact decodes incoming codes 1 to 9 into calls on the subclass's implementation and writes
 * each reply. Replies for those codes start with writeNoException, followed by the result, which
 * is the layout the proxy's readException and read calls expect. Listener binders arriving in
 * codes 1 and 2 are unwrapped to the local object when it lives in this process, and wrapped in a
 * proxy otherwise.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MidiDeviceManufacturerDriverStub extends Binder
implements MidiDeviceManufacturerDriver {

	public static MidiDeviceManufacturerDriver asInterface(IBinder remote) {
		MidiDeviceManufacturerDriver stub;
		// A null binder gives null rather than a proxy around nothing.
		if(remote == null)
		{
			stub = null;
		}
		else
		{
			// A non-null result means the binder is a local object in this process, which is
			// returned directly so calls skip parceling.
			IInterface remoteObj = remote.queryLocalInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			if(remoteObj != null && remoteObj instanceof MidiDeviceManufacturerDriver)
			{
				stub = (MidiDeviceManufacturerDriver)remoteObj;
			}
			else
			{
				// Any other binder is a remote object, and each call on the returned proxy becomes
				// a transaction.
				stub = new MidiDeviceManufacturerDriverProxy(remote);
			}
		}
		return stub;
	}

	@Override
	public boolean onTransact(int iCode, Parcel reader, Parcel writer,
			int flags) throws RemoteException {
		boolean result = true;
		switch(iCode)
		{
		case 1:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			// Matches the proxy writing null for a null listener; in that case listener stays null
			// and registerManufacturerListener receives null.
			IBinder remote = reader.readStrongBinder();
			MidiDeviceManufacturerDriverListener listener = null;
			if(remote != null)
			{
				IInterface originObj = remote.queryLocalInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener");
				if(originObj == null || !(originObj instanceof MidiDeviceManufacturerDriverListener))
					listener = new MidiDeviceManufacturerDriverListenerProxy(remote);
				else
					listener = (MidiDeviceManufacturerDriverListener)originObj;
			}
			int flag = this.registerManufacturerListener(listener);
			writer.writeNoException();
			writer.writeInt(flag);
			break;
		case 2:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			int id = reader.readInt();
			// The id is read before the binder because the proxy writes them in that order.
			IBinder remote1 = reader.readStrongBinder();
			MidiDeviceListener listener2 = null;
			if(remote1 != null)
			{
				IInterface originObj = remote1.queryLocalInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener");
				if(originObj == null || !(originObj instanceof MidiDeviceListener))
					listener2 = new MidiDeviceListenerProxy(remote1);
				else
					listener2 = (MidiDeviceListener)originObj;
			}
			int flag2 = this.registerListener(id, listener2);
			writer.writeNoException();
			writer.writeInt(flag2);
			break;
		case 3:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			int status = this.getDeviceStatus(reader.readInt());
			writer.writeNoException();
			writer.writeInt(status);
			break;
		case 4:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			MidiDeviceInfo[] array = this.getDevices();
			writer.writeNoException();
			// Flag 1 is passed on to each element's writeToParcel, which MidiDeviceInfo ignores; a
			// null array is written as length -1 and reaches the proxy as null.
			writer.writeTypedArray(array, 1);
			break;
		case 5:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			Bitmap bitmap = this.getIcon();
			writer.writeNoException();
			// The 1 or 0 marker tells the proxy's getIcon whether a Bitmap follows.
			if(bitmap != null)
			{
				writer.writeInt(1);
				bitmap.writeToParcel(writer, 1);
			}
			else
			{
				writer.writeInt(0);
			}
			break;
		case 6:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			String str = this.getDriverName();
			writer.writeNoException();
			writer.writeString(str);
			break;
		case 7:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			int version = this.getVersion();
			writer.writeNoException();
			writer.writeInt(version);
			break;
		case 8:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			// Arguments are read as the id, then the string, the order in which the proxy's
			// openDevice writes them.
			int flag3 = this.openDevice(reader.readInt(), reader.readString());
			writer.writeNoException();
			writer.writeInt(flag3);
			break;
		case 9:
			reader.enforceInterface("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			int flag4 = this.setDeviceProperty(reader.readInt(), reader.readString());
			writer.writeNoException();
			writer.writeInt(flag4);
			break;
		case IBinder.INTERFACE_TRANSACTION:
			writer.writeString("com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriver");
			break;
		default:
			result = super.onTransact(iCode, reader, writer, flags);
			break;
		}
		return result;
	}

}
