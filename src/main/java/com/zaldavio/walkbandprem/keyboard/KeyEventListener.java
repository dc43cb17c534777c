package com.zaldavio.walkbandprem.keyboard;

/**
 * Told the first and last visible slot each time the keyboard's visible range changes.
 */
public interface KeyEventListener {
	void onRangeChanged(int first, int last);
}
