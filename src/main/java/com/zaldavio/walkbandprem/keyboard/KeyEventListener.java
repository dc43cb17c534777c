package com.zaldavio.walkbandprem.keyboard;

/**
 * Events arrive as a type code with a single integer parameter.
 */
public interface KeyEventListener {
	void onKeyEvent(int eventType, int param);
}
