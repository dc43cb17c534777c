/*
 * Holds one instrument entry for the list: a name, a package name, two bitmaps and a PluginInfo
 * that can be attached after construction. The adapter shows the second bitmap and compares the
 * package name and plugin key to decide which row to highlight.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldavio.walkbandprem.plugin.PluginInfo;

public final class InstrumentItem {
    public InstrumentItem(Bitmap bitmap1, Bitmap bitmap2, String instrumentName, String packageName, boolean hasPackage) {
		iconBitmap = bitmap1;
		secondBitmap = bitmap2;
		name = instrumentName;
		this.hasPackage = hasPackage;
		this.packageName = packageName;
	}
	
	public InstrumentItem(Bitmap bitmap1, Bitmap bitmap2, String name, String packageName) {
		this(bitmap1, bitmap2, name, packageName, true);
	}

	/**
	 * Decodes both bitmaps from resources and marks the item as having no package; the
	 * four-argument constructor marks it as having one.
	 */
	public InstrumentItem(Resources res, int resId, int drawableId, String name, String packageName) {
		this(BitmapFactory.decodeResource(res, resId), BitmapFactory.decodeResource(res, drawableId), name, packageName, false);
	}

	public final String getName() {
		return name;
	}
	
	public final void setInstrument(PluginInfo pluginInfo) {
		instrument = pluginInfo;
	}
	
	public final boolean matchesId(int id) {
		// Returns false until setInstrument has attached a non-null PluginInfo.
		return instrument != null && id == instrument.getKey();
	}
	
	public final Bitmap getBitmap() {
		return secondBitmap;
	}
	
	public final PluginInfo getPluginInfo() {
		return instrument;
	}
	
	public final String getPackageName() {
		return packageName;
	}
	
	private boolean hasPackage;
	
	private String name;
	
	private Bitmap iconBitmap;
	
	private PluginInfo instrument;
	
	private String packageName;
	
	private Bitmap secondBitmap;
}
