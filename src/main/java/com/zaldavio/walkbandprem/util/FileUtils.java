package com.zaldavio.walkbandprem.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
	private FileUtils() {
	}

	/** True when a file or folder stands at the path. */
	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}
}
