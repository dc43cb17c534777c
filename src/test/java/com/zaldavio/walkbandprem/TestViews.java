package com.zaldavio.walkbandprem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavio.walkbandprem.keyboard.Key;
import com.zaldavio.walkbandprem.keyboard.KeyboardBase;

/** Finds views in a screen's or dialog's view tree, and touches a keyboard's keys. */
public final class TestViews {
	private TestViews() {
	}

	/** The first view of the given type in the tree under view, depth first, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws two frames, as the keyboard's refresh thread does, so every key has its place. */
	public static void draw(KeyboardBase keyboard) {
		View view = keyboard.getKeyboardView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 2; frame++) {
			for (Key key : keyboard.allKeys) {
				key.draw(canvas, 0, keyboard.getFirstKey(), 87, view.getWidth() / keyboard.keyCount,
						view.getHeight(), keyboard.keyCount, false);
			}
		}
	}

	/** Dispatches a touch of one or more fingers at the x, y pairs. */
	public static void touch(View view, int action, float... xy) {
		int pointers = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 0.45f;
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, props, coords, 0, 0,
				1, 1, 0, 0, 0, 0));
	}

	/** Taps the slot-th visible white key near its bottom edge, where no black key lies. */
	public static void tapWhiteKey(KeyboardBase keyboard, int slot) {
		View view = keyboard.getKeyboardView();
		float x = (slot + 0.5f) * view.getWidth() / keyboard.keyCount;
		float y = view.getHeight() - 2;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}
}
