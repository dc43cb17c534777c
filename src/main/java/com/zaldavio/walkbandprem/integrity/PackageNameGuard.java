/*
 * Checks the package name and version code and finishes the caller when they don't match, so the
 * context must be an Activity, since every failure casts it. A name with "tar.", 25 characters and
 * three segments whose second starts with "game" returns true even if the activity was finished
 * for containing "cat" or for a different version code. Every other name returns false.
 */
package com.zaldavio.walkbandprem.integrity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageNameGuard {
	public static boolean isValidPackage(Context context){
		boolean resultValue = false;
		String packageName = context.getPackageName();
		
		if (packageName.contains("tar.") && packageName.length() == 25) {
			String[] packageSplit = packageName.split("\\.");
			if (packageSplit.length == 3 && packageSplit[1].startsWith("game")) {
				resultValue = true;
				if (packageName.contains("cat")) {
					((Activity) context).finish();
				}
				try {
					int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
					if(!(versionCode==1200610)) {
						((Activity) context).finish();
					}
				} catch (PackageManager.NameNotFoundException e) {
					((Activity) context).finish();
				}
				return resultValue;
			}
		}
		((Activity) context).finish();
		
		return resultValue;
	}
}
