package com.zaldavio.walkbandprem;

import android.view.View;
import android.view.ViewGroup;

/** Finds views in a screen's or dialog's view tree. */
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
}
