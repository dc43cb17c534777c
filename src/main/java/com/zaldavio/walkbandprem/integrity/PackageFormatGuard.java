/*
 * Checks the shape of the package name. It must start with "com.", be 25 characters long, contain
 * "tar.", and split into three segments whose second starts with "game" and whose third is
 * "walkbandprem". Any other name ends the process.
 */
package com.zaldavio.walkbandprem.integrity;

import android.content.Context;

public final class PackageFormatGuard {
	private static boolean hasExpectedLength(String apini) {
		return apini.length() == 25;
	}

	public static boolean validatePackage(Context context) {
		boolean isValid = false;
		String packageName = context.getPackageName();

		if (packageName.startsWith("com.") && hasExpectedLength(packageName) && packageName.contains("tar.")) {
			// split takes a regular expression, so the dot is escaped to split on literal dots.
			String[] segments = packageName.split("\\.");
			if (segments.length == 3 && segments[1].startsWith("game") && segments[2].equals("walkbandprem") && hasExpectedLength(packageName)) {
				isValid = true;
			}
		}

		if (!isValid) {
    		System.exit(0);
		}
		return isValid;
	}

}
