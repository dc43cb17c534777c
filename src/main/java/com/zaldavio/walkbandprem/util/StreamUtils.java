/*
 * Collects every byte of a stream into memory and decodes the result as UTF-8 text.
 */
package com.zaldavio.walkbandprem.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text and closes it.
 */
public final class StreamUtils {
	private StreamUtils() {
	}

	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// Reading stops at the first read that returns zero or -1.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
		return out.toString("UTF-8");
	}
}
