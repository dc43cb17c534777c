/*
 * Stand-in for a sound plugin app (another app, not rebuilt here): the service that such an app
 * exports for the action "com.zaldavio.perfectpiano.plugin". It describes one keyboard plugin, a
 * violin, over the TonePlugin binder, and on setPreset(path) writes its samples (short generated
 * WAV tones) into that folder, then calls the registered client back to say it is done.
 * The app does not declare it: a plugin app would, and tests register it as that app's service.
 */
package pluginapp;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaldavio.pianoperfect.plugin.aidl.IClientCallback;
import com.zaldavio.pianoperfect.plugin.aidl.TonePluginStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PluginAppService extends Service {
	/** The plugin app's package. */
	public static final String PACKAGE = "com.perfectpiano.keyboards.violin";
	/** The folder, under the host's plugin folder, that its samples go to. */
	public static final String DIRECTORY = "violin";
	/** The general MIDI program of a violin, which the host uses as the plugin's key. */
	public static final int PROGRAM = 40;
	/** Sample files and the piano key (0 = A0) each one is recorded at. */
	public static final String[] SAMPLES = { "violin_c3.wav", "violin_c4.wav", "violin_c5.wav" };
	static final int[] ROOT_KEYS = { 27, 39, 51 };

	@Override
	public IBinder onBind(Intent intent) {
		return new Plugin();
	}

	static final class Plugin extends TonePluginStub {
		private IClientCallback callback;

		@Override
		public IBinder asBinder() {
			return this;
		}

		public String getName() {
			return "keyboard";
		}

		public String getDescription() {
			return DIRECTORY;
		}

		public int getVersion() {
			return PROGRAM;
		}

		public String getAuthor() {
			return PACKAGE;
		}

		public Bitmap getIcon() {
			Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
			icon.eraseColor(0xff8e24aa);
			return icon;
		}

		public Bitmap getPreview() {
			return getIcon();
		}

		public int[] getKeyIndexes() {
			return ROOT_KEYS.clone();
		}

		/** For each of the 88 keys, the sample whose root key is nearest. */
		public int[] getScaleArray() {
			int[] scale = new int[88];
			for (int key = 0; key < 88; key++) {
				scale[key] = key < 33 ? 0 : key < 45 ? 1 : 2;
			}
			return scale;
		}

		public String[] getSampleNames() {
			return SAMPLES.clone();
		}

		public void registerCallback(IClientCallback callback) {
			this.callback = callback;
		}

		public void setPreset(String path) throws RemoteException {
			File dir = new File(path);
			dir.mkdirs();
			try {
				for (int i = 0; i < SAMPLES.length; i++) {
					writeTone(new File(dir, SAMPLES[i]), ROOT_KEYS[i]);
				}
			} catch (IOException e) {
				throw new RemoteException(e.toString());
			}
			if (callback != null) {
				callback.onCallback();
			}
		}

		/** A 0.1 s 8 kHz 8-bit mono WAV sine at the key's pitch. */
		private static void writeTone(File file, int key) throws IOException {
			int rate = 8000;
			byte[] data = new byte[rate / 10];
			double hz = 440 * Math.pow(2, (key - 48) / 12.0);
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / rate));
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write("RIFF".getBytes("US-ASCII"));
				writeInt(out, 36 + data.length, 4);
				out.write("WAVEfmt ".getBytes("US-ASCII"));
				writeInt(out, 16, 4);
				writeInt(out, 1, 2);
				writeInt(out, 1, 2);
				writeInt(out, rate, 4);
				writeInt(out, rate, 4);
				writeInt(out, 1, 2);
				writeInt(out, 8, 2);
				out.write("data".getBytes("US-ASCII"));
				writeInt(out, data.length, 4);
				out.write(data);
			} finally {
				out.close();
			}
		}

		private static void writeInt(FileOutputStream out, int value, int bytes) throws IOException {
			for (int i = 0; i < bytes; i++) {
				out.write(value >> (8 * i));
			}
		}
	}
}
