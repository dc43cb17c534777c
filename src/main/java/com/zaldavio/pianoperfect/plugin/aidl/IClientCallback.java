/*
 * Binder interface with a single callback that takes no arguments; TonePlugin.registerCallback
 * receives it.
 */
package com.zaldavio.pianoperfect.plugin.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IClientCallback extends IInterface
{
  public abstract void onCallback()
    throws RemoteException;
}
