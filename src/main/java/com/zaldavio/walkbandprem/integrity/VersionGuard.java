/*
 * Kills its own process when the installed version name or version code differs from a fixed
 * value. If the lookup can't find the app's own package, the exception is ignored and the process
 * runs on.
 */
package com.zaldavio.walkbandprem.integrity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class VersionGuard {
	public static void checkVersion(Context context){
		try {
			String name = context.getPackageName();
			String versionName = context.getPackageManager().getPackageInfo(name, 0).versionName;
			if(!versionName.equals("6.1.0")) {
				Process.killProcess(Process.myPid());
			}
			// The package info is fetched a second time here.
			int versionCode = context.getPackageManager().getPackageInfo(name, 0).versionCode;
			if(!(versionCode==1200610)) {
				Process.killProcess(Process.myPid());
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}    
	
}
