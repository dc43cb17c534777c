package com.zaldavio.walkbandprem.drummachine;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public final class DisplayUtils {
	private DisplayUtils() {
	}

	/**
	 * Returns the screen height in pixels when height is true, else the screen width.
	 */
	public static int getScreenDimension(Context context, boolean height) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return height ? metrics.heightPixels : metrics.widthPixels;
	}
}
