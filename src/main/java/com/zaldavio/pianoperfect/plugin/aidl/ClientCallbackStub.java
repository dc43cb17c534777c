package com.zaldavio.pianoperfect.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ClientCallbackStub extends Binder
  implements IClientCallback
{
  public ClientCallbackStub()
  {
    // Registers this object under the descriptor, so a queryLocalInterface call in the same
    // process returns it directly instead of a proxy.
    attachInterface(this, "com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    boolean bool = true;
    switch (paramInt1)
    {
    case 1:
      // Throws if the request's interface token differs from the descriptor that the proxy writes.
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
      onCallback();
      // Writes the no-exception header that the proxy's readException consumes.
      paramParcel2.writeNoException();
      break;
    case IBinder.INTERFACE_TRANSACTION:
      // interface transaction: reply with the descriptor
      paramParcel2.writeString("com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
      break;
    default:
      // Unknown codes are left to Binder, which returns false for them.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      break;
    }
    return bool;
  }
}
