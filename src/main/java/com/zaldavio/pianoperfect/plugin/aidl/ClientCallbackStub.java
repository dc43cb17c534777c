/*
 * Receiving end of IClientCallback: subclasses implement onCallback, and onTransact unpacks
 * incoming binder transactions and calls it. The constructor registers this object under the
 * interface descriptor. A same-process queryLocalInterface then returns it directly instead of
 * wrapping it in ClientCallbackProxy.
 */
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
    attachInterface(this, "com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    case 1:
      // Throws SecurityException when the caller's token differs from this descriptor, so a
      // mismatched caller never reaches onCallback.
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
      onCallback();
      // Written only after onCallback returns, so the proxy's readException reports success only
      // for a normal return.
      reply.writeNoException();
      break;
    case IBinder.INTERFACE_TRANSACTION:
      // interface transaction: reply with the descriptor
      reply.writeString("com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
      break;
    default:
      // Codes not handled here go to Binder, which returns false for codes it does not know.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
