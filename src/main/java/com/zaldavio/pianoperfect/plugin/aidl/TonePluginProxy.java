/*
 * Caller-side proxy for TonePlugin, and every method follows the same pattern. It obtains request
 * and reply parcels, writes the TonePlugin descriptor token and any argument, and calls transact
 * synchronously with that method's code. It then rethrows any remote exception through
 * readException, reads the result and recycles both parcels in finally. The codes must match the
 * switch in TonePluginStub.onTransact: name 1, description 2, version 3, author 4, icon 5, preview
 * 6, key indexes 7, scale array 8, sample names 9, preset 10, callback 11.
 */
package com.zaldavio.pianoperfect.plugin.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class TonePluginProxy
  implements TonePlugin
{
  /**
   * The remote service binder; TonePluginStub.asInterface creates this proxy only when the binder
   * has no local TonePlugin in this process.
   */
  private IBinder mRemote;

  TonePluginProxy(IBinder remote)
  {
    this.mRemote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.mRemote;
  }

  @Override
  public final String getAuthor()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // Must equal the descriptor the stub passes to enforceInterface, or the remote side throws
      // SecurityException before running the method.
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Code 4 is the stub's getAuthor case; any other code would return a different field or an
      // unhandled transaction.
      this.mRemote.transact(4, data, reply, 0);
      reply.readException();
      // The stub writes the exception header first and then the string, so the string is read only
      // after readException; a null written remotely comes back as null.
      return reply.readString();
    }
    finally
    {
      // Runs on every exit, including a RemoteException from transact, so neither pooled parcel
      // leaks.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final String getDescription()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(2, data, reply, 0);
      reply.readException();
      return reply.readString();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final Bitmap getIcon()
    throws RemoteException
  {
    Bitmap icon = null;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Code 5 is the stub's icon case.
      this.mRemote.transact(5, data, reply, 0);
      reply.readException();
      // The stub writes 1 followed by the bitmap, or only 0 for a null icon; reading 0 leaves icon
      // null and skips unparceling.
      if (reply.readInt() != 0)
        icon = Bitmap.CREATOR.createFromParcel(reply);
      return icon;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int[] getKeyIndexes()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(7, data, reply, 0);
      reply.readException();
      // createIntArray reads a length followed by that many ints; a length of -1, which
      // writeIntArray uses for null, gives null.
      return reply.createIntArray();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final String getName()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(1, data, reply, 0);
      reply.readException();
      return reply.readString();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final Bitmap getPreview()
    throws RemoteException
  {
    Bitmap icon = null;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Code 6 is the stub's preview case; the same 1/0 presence flag as in getIcon decides
      // whether a bitmap follows.
      this.mRemote.transact(6, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0)
        icon = Bitmap.CREATOR.createFromParcel(reply);
      return icon;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int[] getScaleArray()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(8, data, reply, 0);
      reply.readException();
      return reply.createIntArray();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final String[] getSampleNames()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(9, data, reply, 0);
      reply.readException();
      // Returns null when the stub wrote a null array, just as createIntArray does.
      return reply.createStringArray();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final int getVersion()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(3, data, reply, 0);
      reply.readException();
      // Reads the single int that the stub writes after its exception header.
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void registerCallback(IClientCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Sends the callback's binder so the remote side can call back into this process; a null
      // callback goes as a null binder, which the stub turns back into a null IClientCallback.
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      this.mRemote.transact(11, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setPreset(String preset)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Written after the token because the stub first enforces the token and then reads this
      // string.
      data.writeString(preset);
      this.mRemote.transact(10, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
