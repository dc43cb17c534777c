/*
 * Describes a remotely hosted tone plugin: getters for name, description, author, version, icon
 * and preview, three array getters, and two calls that send data to it. TonePluginProxy implements
 * these methods on the caller side, and TonePluginStub dispatches incoming transactions to a local
 * implementation. Each method is bound to a fixed transaction code shared by both classes.
 */
package com.zaldavio.pianoperfect.plugin.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface TonePlugin extends IInterface
{
  public abstract String getAuthor()
    throws RemoteException;

  public abstract String getDescription()
    throws RemoteException;

  public abstract Bitmap getIcon()
    throws RemoteException;

  public abstract int[] getKeyIndexes()
    throws RemoteException;

  public abstract String getName()
    throws RemoteException;

  public abstract Bitmap getPreview()
    throws RemoteException;

  public abstract int[] getScaleArray()
    throws RemoteException;

  public abstract String[] getSampleNames()
    throws RemoteException;

  public abstract int getVersion()
    throws RemoteException;

  public abstract void registerCallback(IClientCallback callback)
    throws RemoteException;

  public abstract void setPreset(String preset)
    throws RemoteException;
}
