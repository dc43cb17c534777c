package com.zaldavio.walkbandprem.keyboard;

/**
 * One call per key press, another each time a key index changes pressed state, another when the
 * number of visible keys is set.
 */
public interface KeyStateListener {
	void onKeyPressed(int keyNode);
	void onKeyStateChanged(int keyIndex, boolean pressed);
	void onKeyCountChanged(int keyCount);
}
