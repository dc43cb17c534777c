/*
 * Rebuilds MidiDeviceInfo objects from a Parcel and allocates typed arrays of them, serving as
 * MidiDeviceInfo.CREATOR.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class MidiDeviceInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel reader) {
		return new MidiDeviceInfo(reader, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MidiDeviceInfo[size];
	}

}
