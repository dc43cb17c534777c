/*
 * Ends the process when any of three listed packages is installed. It also ends it when the first
 * signing certificate's hash code matches neither accepted value, when no signatures come back, or
 * when the app's own package can't be found.
 */
package com.zaldavio.walkbandprem.integrity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class SignatureGuard {
	public static void checkEnvironment(Context context){
		if((isAppInstalled(context, "com.dimonvideo.luckypatcher") ||
				isAppInstalled(context, "com.chelpus.lackypatch") ||
				isAppInstalled(context, "com.forpda.lp")))
				{ 
				  KeyGuard.exitApp();
				   
				}

				String packageName = context.getPackageName();
				PackageInfo packageInfo;
				try {
				// GET_SIGNATURES is the flag that makes the returned PackageInfo carry the
				// signatures array.
				packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				Signature[] sigs = packageInfo.signatures;
				// Only the first signature is compared; any further ones are ignored.
				if(sigs.length > 0){
				    Signature sig = sigs[0];
				    int hashcode = sig.hashCode();
				    if((hashcode != 1807909229) && (hashcode != -1760696124)){
				    	KeyGuard.exitApp();
				    } 
				} else{
					KeyGuard.exitApp();
				}
				    
				} catch (PackageManager.NameNotFoundException e) {
					KeyGuard.exitApp();
				}
	}
	
	private static boolean isAppInstalled(Context context, String packagename) {
		boolean result = false;
		try {
			// Any exception from the lookup, including NameNotFoundException for an absent
			// package, leaves the result false.
			result = context.getPackageManager().getApplicationInfo(packagename, 0) != null;
		} catch (Exception e) {
		}
		return result;
	}

}
