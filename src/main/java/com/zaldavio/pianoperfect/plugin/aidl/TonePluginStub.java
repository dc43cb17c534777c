package com.zaldavio.pianoperfect.plugin.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of TonePlugin. A subclass supplies the methods, and onTransact decodes each request
 * into one of those calls. The codes and the reply layout must match TonePluginProxy.
 */
public abstract class TonePluginStub extends Binder
  implements TonePlugin
{
  /**
   * Returns null for a null binder. Returns the local object when the binder answers
   * queryLocalInterface with a TonePlugin, and otherwise returns a TonePluginProxy.
   */
  public static TonePlugin asInterface(IBinder paramIBinder)
  {
    TonePlugin localObject;
    if (paramIBinder == null)
    {
      localObject = null;
    }
    else
    {
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      if ((localIInterface != null) && ((localIInterface instanceof TonePlugin)))
        localObject = (TonePlugin)localIInterface;
      else
        localObject = new TonePluginProxy(paramIBinder);
    }
    return localObject;
  }

  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    boolean bool = true;
    // Each case checks the interface token, calls the method, and then writes the no-exception
    // header followed by the result. The proxy reads them in that order.
    switch (paramInt1)
    {
    case 1:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      String str3 = getName();
      paramParcel2.writeNoException();
      paramParcel2.writeString(str3);
      break;
    }
    case 2:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      String str2 = getDescription();
      paramParcel2.writeNoException();
      paramParcel2.writeString(str2);
      break;
    }
    case 3:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      int i3 = getVersion();
      paramParcel2.writeNoException();
      paramParcel2.writeInt(i3);
      break;
    }
    case 4:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      String str1 = getAuthor();
      paramParcel2.writeNoException();
      paramParcel2.writeString(str1);
      break;
    }
    case 5:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      Bitmap localBitmap3 = getIcon();
      paramParcel2.writeNoException();
      // An int flag goes ahead of the bitmap: 1 means a bitmap follows, and 0 means null. The
      // proxy reads this flag before unparceling.
      if (localBitmap3 != null)
      {
        paramParcel2.writeInt(1);
        localBitmap3.writeToParcel(paramParcel2, 1);
      }
      else
      {
        paramParcel2.writeInt(0);
      }
      break;
    }
    case 6:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      Bitmap localBitmap2 = getPreview();
      paramParcel2.writeNoException();
      if (localBitmap2 != null)
      {
        paramParcel2.writeInt(1);
        localBitmap2.writeToParcel(paramParcel2, 1);
      }
      else
      {
        paramParcel2.writeInt(0);
      }
      break;
    }
    case 7:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      int[] arrayOfInt2 = getKeyIndexes();
      paramParcel2.writeNoException();
      // A null array can be written here; the proxy's createIntArray reads it back as null.
      paramParcel2.writeIntArray(arrayOfInt2);
      break;
    }
    case 8:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      int[] arrayOfInt1 = getScaleArray();
      paramParcel2.writeNoException();
      paramParcel2.writeIntArray(arrayOfInt1);
      break;
    }
    case 9:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      String[] arrayOfString = getSampleNames();
      paramParcel2.writeNoException();
      paramParcel2.writeStringArray(arrayOfString);
      break;
    }
    case 10:
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // The preset string comes straight from the request and may be null.
      setPreset(paramParcel1.readString());
      paramParcel2.writeNoException();
      break;
    case 11:
    {
      paramParcel1.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // A null binder reaches registerCallback as null. A binder local to this process is used
      // directly, and any other binder is wrapped in ClientCallbackProxy.
      IBinder localIBinder = paramParcel1.readStrongBinder();
      IClientCallback localIClientCallback;
      if (localIBinder == null)
      {
        localIClientCallback = null;
      }
      else
      {
        IInterface localIInterface = localIBinder.queryLocalInterface("com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
        if ((localIInterface != null) && ((localIInterface instanceof IClientCallback)))
          localIClientCallback = (IClientCallback)localIInterface;
        else
          localIClientCallback = new ClientCallbackProxy(localIBinder);
      }
      registerCallback(localIClientCallback);
      paramParcel2.writeNoException();
      break;
    }
    case IBinder.INTERFACE_TRANSACTION:
      // interface transaction: reply with the descriptor
      paramParcel2.writeString("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      break;
    default:
      // Codes not listed here go to Binder.onTransact.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      break;
    }
    return bool;
  }
}
