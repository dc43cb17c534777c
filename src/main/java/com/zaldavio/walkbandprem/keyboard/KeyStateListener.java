package com.zaldavio.walkbandprem.keyboard;

/**
 * One call per key press, another each time a key index changes pressed state.
 */
public interface KeyStateListener {
	void onKeyPressed(int keyNode);
	void onKeyStateChanged(int keyIndex, boolean pressed);
}
