package com.zaldavio.walkbandprem;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The app's Application class. The analytics service behind it is not rebuilt: this is a plain
 * stand-in, and trackScreen(Context, String) only writes the screen name to the log.
 */
public class GoogleAnalyticsApplication extends Application {
	/** Records that the screen with this name was shown. */
	public static void trackScreen(Context context, String screenName) {
		Log.i("GoogleAnalyticsApplication", "screen " + screenName + " in " + context.getPackageName());
	}
}
