/*
 * Plays a keyboard whose samples come from a plugin. loadSamples loads every plugin sound file
 * from the plugin's directory path into a new SoundPool. It then gives each of the 88 keys a
 * sample and a pitch rate relative to that sample's root key. The plugin's directory serves as the
 * player's identity string, and its key serves as the program.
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

final class KeyboardSoundPlayer extends AbstractSoundPlayer {
	
	PluginInfo instrumentData;
	
	public KeyboardSoundPlayer(Context context, PluginInfo data, Handler completionHandler) {
		super(context, completionHandler);
		this.instrumentId = 1023;
		this.instrumentData = data;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		
		final PluginInfo pd = instrumentData;
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[88];
		keyRates = new float[88];
		
		int sndCount = pd.getSoundCount();
		
		final int[] ids = new int[sndCount];
		// The directory path is read from getDescription, not getDirectory.
		String dir = pd.getDescription();
		
		// first, load the instrument samples
		final String[] snd = pd.getSounds();
		final int[] ranges = pd.getKeyRanges();
		
		String samplesDir;
		
		for (int i = 0; i < sndCount; i++) {
			samplesDir = dir + File.separator + snd[i];
			ids[i] = this.soundPool.load(samplesDir, 1);
			if ((i & 1) == 0 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		
		// then map each of the 88 keys to a sample and a playback rate.
		int[] keyOffsets = pd.getKeyOffsets();
		
		// The check only logs. The loop below maps only the entries present, each an index into
		// the sounds list.
		if (keyOffsets == null || keyOffsets.length != 88) {
			Log.e("KeyboardPluginPLayer", "ERROR: Quick Choose Array Size != 88");
		}
		
		int kidx;
		float len = 0;
		// Maps at most 88 keys, and only as many as keyOffsets holds; each offset indexes both the
		// sounds and the ranges arrays.
		for (int i = 0; i < 88 && keyOffsets != null && i < keyOffsets.length; i++) {
			kidx = keyOffsets[i];
			soundIds[i] = ids[kidx];
			len = ranges[kidx];
			// Rate is 2^((key - root) / 12): key 46 on a sample rooted at 44 plays at about 1.122,
			// and key 32 plays at 0.5.
			keyRates[i] = (float) Math.pow(2.0, (i-len) / 12.0f);
			// Sends one extra progress message at the middle key.
			if (i == 44 && handler != null) {
				handler.sendEmptyMessage(101);
			}
		}
		
		if (this.handler != null) {
			Message m = Message.obtain();
			m.what = PlayerHandler.MSG_LOADED;
			m.arg1 = 1023;
			handler.sendMessage(m);
			handler = null;
		}
	}

	@Override
	public final int getProgram() {
		return instrumentData.getKey();
	}
	
	@Override
	public final String getIdString() {
		return instrumentData.getDirectory();
	}
	
	@Override
	public final String toString() {
		return instrumentData.getDirectory();
	}
}
