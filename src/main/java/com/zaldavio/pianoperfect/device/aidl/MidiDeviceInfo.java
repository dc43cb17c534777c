/*
 * Holds the descriptive values for one device and flattens them to and from a Parcel, so driver
 * calls can return arrays of them. CREATOR rebuilds an instance through the package-private
 * two-argument constructor. The field order in the reading constructor must match writeToParcel.
 */
package com.zaldavio.pianoperfect.device.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MidiDeviceInfo implements Parcelable {

	private int type;
	private int inputs;
	private int outputs;
	private int flags;
	private String name;
	private String address;
	private String vendor;
	private String description;
	
	public static final Parcelable.Creator<MidiDeviceInfo> CREATOR = new MidiDeviceInfoCreator();
	
	/**
	 * Reads type, inputs and flags, then the four strings, in exactly the order writeToParcel
	 * writes them; reordering either side shifts every later value.
	 */
	private MidiDeviceInfo(Parcel reader){
		type = reader.readInt();
		inputs = reader.readInt();
		flags = reader.readInt();
		name = reader.readString();
		address = reader.readString();
		vendor = reader.readString();
		description = reader.readString();
	}
	
	// Lets the creator in this package reach the private parcel constructor.
	MidiDeviceInfo(Parcel reader, byte unused) {
		this(reader);
	}
	
	public MidiDeviceInfo() {
		super();
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setInputs(int inputs) {
		this.inputs = inputs;
	}
	
	public final int getInputs() {
		return inputs;
	}
	
	public final int getOutputs() {
		return this.outputs;
	}
	
	public final void setAddress(String address) {
		this.address = address;
	}
	
	public final String getAddress() {
		return address;
	}
	
	public final String getVendor() {
		return this.vendor;
	}
	
	public final String getDescription() {
		return this.description;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored; the field of the same name is written through this because
	 * the parameter shadows it.
	 */
	@Override
	public void writeToParcel(Parcel writer, int flags) {
		writer.writeInt(type);
		writer.writeInt(inputs);
		writer.writeInt(this.flags);
		writer.writeString(name);
		writer.writeString(address);
		writer.writeString(vendor);
		writer.writeString(description);
	}
}
