package com.zaldavio.pianoperfect.plugin.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote TonePlugin. Every method first writes the interface token and then sends
 * a synchronous transaction with the code that TonePluginStub maps to the same method. The reply
 * is read in exactly the order the stub wrote it.
 */
final class TonePluginProxy
  implements TonePlugin
{
  private IBinder mRemote;

  TonePluginProxy(IBinder paramIBinder)
  {
    this.mRemote = paramIBinder;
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
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Code 4 is getAuthor in the stub. The getter codes do not follow declaration order, so
      // check the stub's switch before changing any code.
      this.mRemote.transact(4, localParcel1, localParcel2, 0);
      // readException rethrows an exception reported by the remote side before any result is read.
      localParcel2.readException();
      String str2 = localParcel2.readString();
      String str1 = str2;
      return str1;
    }
    finally
    {
      // This finally recycles both parcels on every path, including a thrown RemoteException.
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final String getDescription()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Code 2 maps to getDescription in the stub.
      this.mRemote.transact(2, localParcel1, localParcel2, 0);
      localParcel2.readException();
      String str2 = localParcel2.readString();
      String str1 = str2;
      return str1;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final Bitmap getIcon()
    throws RemoteException
  {
    // Stays null when the stub sent flag 0 for a missing icon.
    Bitmap localObject = null;
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(5, localParcel1, localParcel2, 0);
      localParcel2.readException();
      // The presence flag must be read first, because skipping it would misalign the bitmap data.
      if (localParcel2.readInt() != 0)
        localObject = Bitmap.CREATOR.createFromParcel(localParcel2);
      return localObject;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final int[] getKeyIndexes()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(7, localParcel1, localParcel2, 0);
      localParcel2.readException();
      // Returns null when the stub wrote a null array.
      int[] arrayOfInt2 = localParcel2.createIntArray();
      int[] arrayOfInt1 = arrayOfInt2;
      return arrayOfInt1;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final String getName()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Code 1 maps to getName in the stub.
      this.mRemote.transact(1, localParcel1, localParcel2, 0);
      localParcel2.readException();
      String str2 = localParcel2.readString();
      String str1 = str2;
      return str1;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final Bitmap getPreview()
    throws RemoteException
  {
    Bitmap localObject = null;
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(6, localParcel1, localParcel2, 0);
      localParcel2.readException();
      // Same flag-then-bitmap layout as getIcon, under code 6.
      if (localParcel2.readInt() != 0)
        localObject = Bitmap.CREATOR.createFromParcel(localParcel2);
      return localObject;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final int[] getScaleArray()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(8, localParcel1, localParcel2, 0);
      localParcel2.readException();
      int[] arrayOfInt2 = localParcel2.createIntArray();
      int[] arrayOfInt1 = arrayOfInt2;
      return arrayOfInt1;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final String[] getSampleNames()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(9, localParcel1, localParcel2, 0);
      localParcel2.readException();
      // Returns null when the stub wrote a null string array.
      String[] arrayOfString2 = localParcel2.createStringArray();
      String[] arrayOfString1 = arrayOfString2;
      return arrayOfString1;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final int getVersion()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      this.mRemote.transact(3, localParcel1, localParcel2, 0);
      localParcel2.readException();
      // The result is read after the exception header, as the stub writes it under code 3.
      int i = localParcel2.readInt();
      return i;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final void registerCallback(IClientCallback paramIClientCallback)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // A null callback is sent as a null binder, and the stub passes it on to registerCallback as
      // null.
      localParcel1.writeStrongBinder(paramIClientCallback != null ? paramIClientCallback.asBinder() : null);
      this.mRemote.transact(11, localParcel1, localParcel2, 0);
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final void setPreset(String paramString)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Written after the interface token, which is the order the stub reads.
      localParcel1.writeString(paramString);
      this.mRemote.transact(10, localParcel1, localParcel2, 0);
      // setPreset has no result, so the reply is read only to surface a remote exception.
      localParcel2.readException();
      return;
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
}
