/*
 * Plays an 88-key instrument whose samples come from plugin files described by a PluginInfo: each
 * sound file is loaded into a new SoundPool, and the plugin's key offsets and key ranges pick each
 * key's sample and playback rate. Its program number and id string come from the plugin, so
 * getInstrumentEvent in KeyPlayer writes the plugin's key.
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

final class PluginKeyboardPlayer extends KeyPlayer {
	com.zaldavio.walkbandprem.plugin.PluginInfo mPluginInfo;

	public PluginKeyboardPlayer(Context context, PluginInfo pluginInfo , Handler handler) {
		super(context, handler);
		instrumentId = 0x1FF;
		mPluginInfo = pluginInfo;
	}
	
	@Override
	protected final void loadSamples() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		Log.e("KeyboardPluginPLayer", "Loading Sound For Plugin");
		com.zaldavio.walkbandprem.plugin.PluginInfo pluginInfo = mPluginInfo; 
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[88];
		pitches = new float[88];
		int soundCount = pluginInfo.getSoundCount();
		int[] sampleids = new int[soundCount];
		String path = pluginInfo.getDescription();
		String[] sounds = pluginInfo.getSounds();
		int[] keyRanges = pluginInfo.getKeyRanges();
		int i = 0;
	    for (i = 0; i < soundCount; i++) {
	    	// Sample files are read from the folder named by getDescription, joined with each name
	    	// from getSounds.
	    	String soundPath = path + File.separator + sounds[i];
	    	sampleids[i] = soundPool.load(soundPath, 1);
	    	if ((i & 0x1) == 0) {
	    		if (null != handler)
	    			handler.sendEmptyMessage(101);
	    	}
	    }
	    //mapping keyNumber to soundId
		int[] offset = pluginInfo.getKeyOffsets();
		// A wrong size is logged; the loop below maps only the entries present.
		if (offset == null || offset.length != 88) {
			Log.e("KeyboardPluginPLayer", "ERROR: Quick Choose Array Size != 88");
		}
	    // Keys past the end of offset keep sample id 0 and rate 0 from the new arrays.
	    for (i = 0; i < 88 && offset != null && i < offset.length; i++) {
	    	int index = offset[i];
	    	soundIds[i] = sampleids[index];
	    	// keyRanges[index] is the key at which sample index plays at rate 1.0, so a key three
	    	// semitones below it gets 2^(-3/12), about 0.84.
	    	pitches[i] = (float)Math.pow(2f, (float)(i-keyRanges[index]) / 12);
	    	if (i == 44) {
	    		if (null != handler)
	    			handler.sendEmptyMessage(101);
	    	}
	    }
	    
	    if (null != handler) {
	    	Message msg = Message.obtain();
			msg.what = PlayerHandler.MSG_LOADED;
			msg.arg1 = 0x1FF;
			handler.sendMessage(msg);
			handler = null;
	    }
	}
	
	@Override
	public int getProgram() {
		return mPluginInfo.getKey();
	}
	
	@Override
	public String getIdString() {
		return mPluginInfo.getDirectory();
	}
}
