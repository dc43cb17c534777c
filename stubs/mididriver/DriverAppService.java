/*
 * Stand-in for an outside MIDI driver app (no such app is at hand): a service for the action
 * com.zaldavio.perfectpiano.midiexternaldevice that answers over the device AIDL interfaces. It
 * reports one device and sends the note events it is given (noteOn, noteOff) to the listener that
 * the app registered for that device, and tells the app of devices plugged in or out (plugIn,
 * unplug). The app's manifest does not declare it: a test installs it.
 */
package mididriver;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaldavio.pianoperfect.device.aidl.MidiDeviceInfo;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceListener;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverListener;
import com.zaldavio.pianoperfect.device.aidl.MidiDeviceManufacturerDriverStub;

public final class DriverAppService extends Service {
	public static final int DEVICE_ID = 1;

	private MidiDeviceListener deviceListener;
	private MidiDeviceManufacturerDriverListener driverListener;
	private final IBinder binder = new Driver();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void noteOn(int channel, int note, int velocity) throws RemoteException {
		if (deviceListener != null) {
			deviceListener.onNoteOn(channel, note, velocity);
		}
	}

	public void noteOff(int channel, int note, int velocity) throws RemoteException {
		if (deviceListener != null) {
			deviceListener.onNoteOff(channel, note, velocity);
		}
	}

	public void plugIn(MidiDeviceInfo info) throws RemoteException {
		driverListener.onDeviceAdded(info);
	}

	public void unplug(int id) throws RemoteException {
		driverListener.onDeviceChanged(id);
	}

	private final class Driver extends MidiDeviceManufacturerDriverStub {
		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public int registerManufacturerListener(MidiDeviceManufacturerDriverListener listener) {
			driverListener = listener;
			return 0;
		}

		@Override
		public int registerListener(int id, MidiDeviceListener listener) {
			if (id != DEVICE_ID) {
				return -1;
			}
			deviceListener = listener;
			return 0;
		}

		@Override
		public MidiDeviceInfo[] getDevices() {
			MidiDeviceInfo info = new MidiDeviceInfo();
			info.setInputs(DEVICE_ID);
			info.setName("Stand-in keyboard");
			info.setAddress("Stand-in maker");
			return new MidiDeviceInfo[] { info };
		}

		@Override
		public int setDeviceProperty(int id, String text) {
			return -1;
		}

		@Override
		public Bitmap getIcon() {
			Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
			icon.eraseColor(0xff1565c0);
			return icon;
		}

		@Override
		public String getDriverName() {
			return "Stand-in MIDI driver";
		}

		@Override
		public int getVersion() {
			return 1;
		}

		@Override
		public int getDeviceStatus(int id) {
			return id == DEVICE_ID && deviceListener != null ? 1 : 0;
		}

		@Override
		public int openDevice(int id, String device) {
			return id == DEVICE_ID ? 0 : -1;
		}
	}
}
