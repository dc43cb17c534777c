/*
 * Holds the key, overview-bar and lock bitmaps in shared static fields, guarded by a reference
 * count so several users share one set. Each load raises the count, and only the first decodes the
 * images and builds 180-degree rotated copies. Each release lowers it, and only the call that
 * brings it to zero recycles and nulls every bitmap. load and release calls must pair up; fields
 * read before the first load or after the last release are null.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.util.BitmapLoader;

public final class KeyBitmapCache {
	/**
	 * Number of load calls not yet matched by a release.
	 */
	private static int refCount = 0;

	public static Bitmap whiteUp, whiteDown, blackUp, blackDown;
	public static Bitmap whiteUpFlipped, whiteDownFlipped, blackUpFlipped,
			blackDownFlipped, overviewBar, overviewBarFlipped, keyLock,
			keyLockFlipped;
	public static Bitmap whiteDownLeft, whiteDownRight, whiteFlagKey, blackDownLeft,
			blackDownRight, blackFlagKey;

	public static void release() {
		--refCount;
		// Other users still hold the bitmaps, so nothing is freed yet.
		if (refCount > 0) {
			return;
		} else if (refCount < 0) {
			// An unmatched release leaves the count at zero and frees nothing.
			refCount = 0;
			return;
		}

		// Each bitmap is recycled to free its pixels, then nulled so a later first load rebuilds
		// it; a recycled bitmap cannot be drawn.
		if (whiteUp != null) {
			whiteUp.recycle();
			whiteUp = null;
		}
		if (whiteDown != null) {
			whiteDown.recycle();
			whiteDown = null;
		}
		if (blackUp != null) {
			blackUp.recycle();
			blackUp = null;
		}
		if (blackDown != null) {
			blackDown.recycle();
			blackDown = null;
		}
		
		if (whiteUpFlipped != null) {
			whiteUpFlipped.recycle();
			whiteUpFlipped = null;
		}
		if (whiteDownFlipped != null) {
			whiteDownFlipped.recycle();
			whiteDownFlipped = null;
		}
		if (blackUpFlipped != null) {
			blackUpFlipped.recycle();
			blackUpFlipped = null;
		}
		if (blackDownFlipped != null) {
			blackDownFlipped.recycle();
			blackDownFlipped = null;
		}
		
		if (overviewBar != null) {
			overviewBar.recycle();
			overviewBar = null;
		}
		if (overviewBarFlipped != null) {
			overviewBarFlipped.recycle();
			overviewBarFlipped = null;
		}
		
		if (keyLock != null) {
			keyLock.recycle();
			keyLock = null;
		}
		if (keyLockFlipped != null) {
			keyLockFlipped.recycle();
			keyLockFlipped = null;
		}
		
		if (whiteDownLeft != null) {
			whiteDownLeft.recycle();
			whiteDownLeft = null;
		}
		if (whiteDownRight != null) {
			whiteDownRight.recycle();
			whiteDownRight = null;
		}
		if (whiteFlagKey != null) {
			whiteFlagKey.recycle();
			whiteFlagKey = null;
		}
		if (blackDownLeft != null) {
			blackDownLeft.recycle();
			blackDownLeft = null;
		}
		if (blackDownRight != null) {
			blackDownRight.recycle();
			blackDownRight = null;
		}
		if (blackFlagKey != null) {
			blackFlagKey.recycle();
			blackFlagKey = null;
		}
	}

	public static void load(Resources resources) {
		++refCount;
		// Only the first user decodes; later loads share the bitmaps already there.
		if (refCount == 1) {
			whiteUp = BitmapLoader.loadBitmap(resources,
					R.drawable.white_up);
			whiteDown = BitmapLoader.loadBitmap(resources,
					R.drawable.white_down);
			blackUp = BitmapLoader.loadBitmap(resources,
					R.drawable.black_up);
			blackDown = BitmapLoader.loadBitmap(resources,
					R.drawable.black_down);
			
			Matrix m = new Matrix();
			// One half-turn matrix serves every flipped copy; a 180-degree turn maps pixels one to
			// one, so filtering is off.
			m.preRotate(180.f);
			whiteUpFlipped = Bitmap.createBitmap(whiteUp, 0, 0, whiteUp.getWidth(), whiteUp.getHeight(), m, false);
			whiteDownFlipped = Bitmap.createBitmap(whiteDown, 0, 0, whiteDown.getWidth(), whiteDown.getHeight(), m, false);
			blackUpFlipped = Bitmap.createBitmap(blackUp, 0, 0, blackUp.getWidth(), blackUp.getHeight(), m, false);
			blackDownFlipped = Bitmap.createBitmap(blackDown, 0, 0, blackDown.getWidth(), blackDown.getHeight(), m, false);
			
			overviewBar = BitmapLoader.loadBitmap(resources,
					R.drawable.overviewbar);
			overviewBarFlipped = Bitmap.createBitmap(overviewBar, 0, 0, overviewBar.getWidth(), overviewBar.getHeight(), m, false);
			
			keyLock = BitmapLoader.loadBitmap(resources,
					R.drawable.keyborad_lock);
			keyLockFlipped = Bitmap.createBitmap(keyLock, 0, 0, keyLock.getWidth(), keyLock.getHeight(), m, false);
			
			// These six are decoded with BitmapFactory and only when still null, unlike the
			// bitmaps above, which every first load reassigns.
			if (whiteDownLeft == null)
				whiteDownLeft = BitmapFactory.decodeResource(resources,
						R.drawable.white_down_left);
			
			if (whiteDownRight == null)
				whiteDownRight = BitmapFactory.decodeResource(resources,
						R.drawable.white_down_right);
			
			if (whiteFlagKey == null)
				whiteFlagKey = BitmapFactory.decodeResource(
						resources, R.drawable.white_flag_key);
			
			if (blackDownLeft == null)
				blackDownLeft = BitmapFactory.decodeResource(
						resources, R.drawable.black_down_left);
		
			if (blackDownRight == null)
				blackDownRight = BitmapFactory.decodeResource(
						resources, R.drawable.black_down_right);
			
			if (blackFlagKey == null)
				blackFlagKey = BitmapFactory.decodeResource(resources,
						R.drawable.black_flag_key);
		}
	}
}
