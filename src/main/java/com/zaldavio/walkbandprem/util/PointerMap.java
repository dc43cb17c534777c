package com.zaldavio.walkbandprem.util;

import android.util.SparseArray;

/**
 * Map from an int key (a pointer id, note or plugin key) to a value.
 */
public class PointerMap<V> extends SparseArray<V> {

	public boolean containsKey(int key) {
		return indexOfKey(key) >= 0;
	}
}
