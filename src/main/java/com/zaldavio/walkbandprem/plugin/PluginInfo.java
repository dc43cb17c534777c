/*
 * Mutable holder for one plugin's metadata, filled by PluginManager.createPluginInfo from a
 * connected TonePlugin and then kept in the manager's maps. The setters store arrays and bitmaps
 * as given, so callers and the holder share them.
 */
package com.zaldavio.walkbandprem.plugin;

import android.graphics.Bitmap;

import com.zaldavio.pianoperfect.plugin.aidl.TonePlugin;

public final class PluginInfo {
	private String packageName;
	private Bitmap icon;
	private String directory;
	private Bitmap preview;
	/**
	 * createPluginInfo stores a full path here: the plugin directory followed by the directory
	 * name, not the plugin's own description text.
	 */
	private String description;
	private String[] sounds;
	private TonePlugin instrument;
	/**
	 * Filled from the plugin's getVersion and used as the key in PluginManager's key map.
	 */
	private int key;
	private int[] keyRanges;
	/**
	 * One of 511, 767, 1023 or 1279 when built by createPluginInfo; zero until set.
	 */
	private int type; 
	private int[] keyOffsets;


	public final void setPackageName(String name) {
		this.packageName = name;
	}
	public final String getPackageName() {
		return packageName;
	}

	public final void setIcon(Bitmap bitmap) {
		this.icon = bitmap; 
	}
	public final Bitmap getIcon() {
		return icon;
	}
	
	public final void setDirectory(String dir) {
		this.directory = dir;
	}
	public final String getDirectory() {
		return directory;
	}
	
	public final void setPreview(Bitmap bitmap) {
		this.preview = bitmap;
	}
	public final Bitmap getPreview() {
		return preview;
	}
	
	public final void setSounds(String[] sounds) {
		this.sounds = sounds;
	}
	public final String[] getSounds() {
		return sounds;
	}
	/**
	 * Throws NullPointerException when no sound names were set.
	 */
	public final int getSoundCount() {
		return sounds.length;
	}
	
	public final void setDescription(String description) {
		this.description = description; 
	}
	public final String getDescription() {
		return description;
	}
	
	public final void setInstrument(TonePlugin instrument) {
		this.instrument = instrument;
	}
	public final TonePlugin getInstrument() {
		return instrument;
	}
	
	public final void setKeyRanges(int[] indexs) {
		this.keyRanges = indexs;
	}
	public final int[] getKeyRanges() {
		return keyRanges;
	}
	
	public final void setType(int type) {
		this.type = type;
	}
	public final int getType() {
		return type ;
	}
	
	public final void setKeyOffsets(int[] offsets){
		this.keyOffsets = offsets;
	}
	
	public final int[] getKeyOffsets(){
		return keyOffsets;
	}
	
	public final void setKey(int key) {
		this.key = key;
	}
	
	public final int getKey() {
		return this.key;
	}
	
}
