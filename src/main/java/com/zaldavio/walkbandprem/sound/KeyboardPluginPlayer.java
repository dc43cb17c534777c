/*
 * Builds a keyboard instrument from files named by a PluginInfo. Each sound is loaded from the
 * getDescription folder, getKeyOffsets picks the sound for each key, getKeyRanges holds each
 * sound's root key, and each key's rate is 2^((key - root)/12). getProgram returns the plugin's
 * getKey value, toString and getIdString return getDirectory, and prepare stops all notes.
 * Progress goes out as message 101 and completion as MSG_LOADED with arg1 0x4FF (1279), then the
 * handler is cleared.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.walkbandprem.plugin.PluginInfo;

import java.io.File;

final class KeyboardPluginPlayer extends NotePlayer {
	PluginInfo source;

	public KeyboardPluginPlayer(Context ctx, PluginInfo s, Handler handler) {
		super(ctx, handler);
		instrumentId = 0x4FF;
		source = s;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		final PluginInfo s = source;
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[88];
		rates = new float[88];

		int n = s.getSoundCount();

		final int[] loaded = new int[n];

		String dir = s.getDescription();
		String[] sounds = s.getSounds();
		int[] ranges = s.getKeyRanges();

		for (int i = 0; i < n; i++) {
			String path;
			path = dir + File.separator + sounds[i];

			loaded[i] = soundPool.load(path, 1);

			if ((i & 1) == 0 && handler != null)
				handler.sendEmptyMessage(101);
		}

		// The loop maps only the entries present; each must be below getSoundCount.
		final int[] id = s.getKeyOffsets();
		// An array of the wrong length is only logged; loading carries on with the entries that
		// are present.
		if (id == null || id.length != 88)
			Log.e("KeyboardPluginPLayer", "ERROR: Quick Choose Array Size != 88");

		for (int i = 0; i < 88 && id != null && i < id.length; i++) {
			final int q = id[i];
			soundIds[i] = loaded[q];
			// ranges is indexed by sound, not by key. For a sound with root 40, key 43 plays at
			// 2^(3/12) ≈ 1.19.
			rates[i] = (float) Math.pow(2, (i - ranges[q]) / 12f);

			if (i == 44 && handler != null)
				handler.sendEmptyMessage(101);
		}

		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 0x4FF;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public final String toString() {
		return source.getDirectory();
	}

	@Override
	public final int getProgram() {
		return source.getKey();
	}

	@Override
	public final String getIdString() {
		return source.getDirectory();
	}

	@Override
	public final void prepare() {
		stopAllNotes();
	}
}
