/*
 * Loads a sample kit from files named by a PluginInfo: each name from getSounds is joined to the
 * folder from getDescription and loaded from disk, and soundIds keeps the pool IDs in list order.
 * Progress goes out as message 101 and completion as MSG_LOADED with arg1 767, after which the
 * handler is cleared. Both toString and getIdString return getDirectory.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.plugin.PluginInfo;

import java.io.File;

final class FileSoundPlayer extends VelocitySoundPlayer {

	PluginInfo source;

	public FileSoundPlayer(Context ctx, PluginInfo source, Handler handler) {
		super(ctx, handler);
		this.instrumentId = 767;
		this.source = source;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}

		final PluginInfo s = source;
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

		// sounds must hold at least getSoundCount names, because the loop reads sounds[i] for each
		// index below n.
		int n = s.getSoundCount();

		soundIds = new int[n];

		String dir = s.getDescription();
		String[] sounds = s.getSounds();

		for (int i = 0; i < n; i++) {
			final String path = dir + File.separator + sounds[i];
			soundIds[i] = soundPool.load(path, 1);
			if ((i & 1) == 0 && handler != null)
				handler.sendEmptyMessage(101);
		}

		if (handler != null) {
			final Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 767;
			handler.sendMessage(msg);
			handler = null;
		}
	}

	@Override
	public final String toString() {
		return source.getDirectory();
	}

	@Override
	public final String getIdString() {
		return source.getDirectory();
	}
}
