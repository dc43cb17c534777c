package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The base of the instrument screens.
 */
public abstract class BaseInstrumentActivity extends Activity {
	/**
	 * Returns the screen's size class: Configuration.SCREENLAYOUT_SIZE_SMALL (1) to _XLARGE (4),
	 * or 0 when it is undefined.
	 */
	public static int geKernelStatus(Context context) {
		return context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
