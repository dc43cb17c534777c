/*
 * Reads a string from the app's manifest meta-data and ends the process with System.exit when its
 * ending doesn't match. SignatureGuard uses exitApp for its own exits.
 */
package com.zaldavio.walkbandprem.integrity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class KeyGuard {
	
	public static void exitApp(){
		System.exit(0);
	}

	public static boolean checkMetaKey(Context context)
	{
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			exitApp();
			return false;
		}
		String key2 = appInfo.metaData.getString("ADWHIRL_KEY");
		// The second condition compares two literals and is always true, so only key2's suffix
		// decides the result.
		if (key2.endsWith("0b70")
				&& "25d831a78964430e".endsWith("30e")) {
		} else {
			exitApp();
			return false;
		}
		return true;

	}
}
