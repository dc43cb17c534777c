/*
 * Server side of TonePlugin: a service subclasses this Binder and implements the interface
 * methods. onTransact decodes each numbered transaction, checks the token, calls the matching
 * method and writes the result into the reply in the order TonePluginProxy reads it. asInterface
 * is the client entry point and turns a received binder into either the object in this process or
 * a TonePluginProxy.
 */
package com.zaldavio.pianoperfect.plugin.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TonePluginStub extends Binder
  implements TonePlugin
{
  /**
   * A null binder gives null. queryLocalInterface returns an object only when the binder lives in
   * this process under this descriptor, and that object is then called directly with no parceling.
   * In every other case calls go through a new TonePluginProxy.
   */
  public static TonePlugin asInterface(IBinder binder)
  {
    TonePlugin plugin;
    if (binder == null)
    {
      plugin = null;
    }
    else
    {
      IInterface local = binder.queryLocalInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      if ((local != null) && ((local instanceof TonePlugin)))
        plugin = (TonePlugin)local;
      else
        plugin = new TonePluginProxy(binder);
    }
    return plugin;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    case 1:
    {
      // Each case enforces the token first, so a caller using another descriptor gets
      // SecurityException before any plugin method runs.
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      String name = getName();
      // The exception header goes before the value because the proxy calls readException before
      // reading the result.
      reply.writeNoException();
      reply.writeString(name);
      break;
    }
    case 2:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      String description = getDescription();
      reply.writeNoException();
      reply.writeString(description);
      break;
    }
    case 3:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      int version = getVersion();
      reply.writeNoException();
      reply.writeInt(version);
      break;
    }
    case 4:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      String author = getAuthor();
      reply.writeNoException();
      reply.writeString(author);
      break;
    }
    case 5:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      Bitmap icon = getIcon();
      reply.writeNoException();
      // A leading 1 or 0 tells the proxy whether a bitmap follows, so a null icon can cross the
      // process boundary.
      if (icon != null)
      {
        reply.writeInt(1);
        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the bitmap as a return
        // value.
        icon.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      break;
    }
    case 6:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      Bitmap preview = getPreview();
      reply.writeNoException();
      if (preview != null)
      {
        reply.writeInt(1);
        preview.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      break;
    }
    case 7:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      int[] keyIndexes = getKeyIndexes();
      reply.writeNoException();
      // writeIntArray writes the length and then the elements, or -1 for a null array, which is
      // the layout createIntArray expects.
      reply.writeIntArray(keyIndexes);
      break;
    }
    case 8:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      int[] scaleArray = getScaleArray();
      reply.writeNoException();
      reply.writeIntArray(scaleArray);
      break;
    }
    case 9:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      String[] sampleNames = getSampleNames();
      reply.writeNoException();
      reply.writeStringArray(sampleNames);
      break;
    }
    case 10:
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      // Reads the single string that the proxy's setPreset wrote after the token; null arrives as
      // null.
      setPreset(data.readString());
      reply.writeNoException();
      break;
    case 11:
    {
      data.enforceInterface("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      IBinder callbackBinder = data.readStrongBinder();
      IClientCallback callback;
      if (callbackBinder == null)
      {
        callback = null;
      }
      else
      {
        // Makes the same choice as asInterface, but for the callback. A callback from this process
        // is used directly. One from another process is wrapped in ClientCallbackProxy, so calling
        // onCallback later sends transaction code 1 back to it.
        IInterface local = callbackBinder.queryLocalInterface("com.zaldavio.pianoperfect.plugin.aidl.IClientCallback");
        if ((local != null) && ((local instanceof IClientCallback)))
          callback = (IClientCallback)local;
        else
          callback = new ClientCallbackProxy(callbackBinder);
      }
      registerCallback(callback);
      reply.writeNoException();
      break;
    }
    case IBinder.INTERFACE_TRANSACTION:
      // interface transaction: reply with the descriptor
      reply.writeString("com.zaldavio.pianoperfect.plugin.aidl.TonePlugin");
      break;
    default:
      // Binder's default handling returns false for codes it does not know.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
