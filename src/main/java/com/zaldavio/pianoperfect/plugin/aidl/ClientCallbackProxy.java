/*
 * Caller-side binder proxy for IClientCallback. onCallback puts only the interface token into a
 * parcel, sends transaction code 1 and waits for the reply. ClientCallbackStub on the receiving
 * side checks the same token and dispatches code 1 to its own onCallback.
 */
package com.zaldavio.pianoperfect.plugin.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ClientCallbackProxy
  implements IClientCallback
{
  private IBinder mRemote;

  ClientCallbackProxy(IBinder binder)
  {
    this.mRemote = binder;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.mRemote;
  }

  @Override
  public final void onCallback()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
      // Flags 0 makes the call synchronous, so readException can rethrow any exception the remote
      // side reported.
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      // Runs even when transact or readException throws, so both pooled parcels are always
      // returned.
      reply.recycle();
      data.recycle();
    }
  }
}
