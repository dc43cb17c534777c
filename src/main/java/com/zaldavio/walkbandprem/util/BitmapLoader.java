package com.zaldavio.walkbandprem.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap and file helpers.
 */
public final class BitmapLoader {
	private BitmapLoader() {
	}

	/**
	 * Decodes a drawable resource at its full size.
	 */
	public static Bitmap loadBitmap(Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(resources, resId, options);
	}

	/**
	 * Returns the bitmap scaled to the given size.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / src.getWidth(), (float) height / src.getHeight());
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * True when the external storage is mounted for writing.
	 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Copies the file at from to to. Returns false when it could not be read or written.
	 */
	public static boolean copy(String from, String to) {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
