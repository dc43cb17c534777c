/*
 * Declares the per-channel note, controller, program, pressure, sustain and pitch-bend callbacks
 * that the listener proxy sends across a binder and the listener stub receives. The two query
 * methods also return an int from the receiving side.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface MidiDeviceListener extends IInterface {
	public abstract void onProgramChange (int chl,int program) throws RemoteException;
	public abstract void onNoteOn (int chl,int note,int velo) throws RemoteException;
	public abstract void onChannelPressure (int chl,int pressure) throws RemoteException;
	public abstract void onNoteOff (int chl,int note,int velo) throws RemoteException;
	public abstract void onSustain (int chl,int value) throws RemoteException;
	public abstract void onControlChange (int chl,int controller,int value) throws RemoteException;
	public abstract void onAllNotesOff (int chl,int value) throws RemoteException;
	/**
	 * The pitch value arrives as separate lsb and msb ints.
	 */
	public abstract void onPitchBend (int chl,int lsb,int msb) throws RemoteException;
	public abstract int getNoteState (int chl,int note,int state) throws RemoteException;
	public abstract int getControlValue (int chl,int controller,int state) throws RemoteException;
}
