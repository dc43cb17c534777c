package com.zaldavio.walkbandprem.learn;

/**
 * The song list's screen while files are being picked: its toolbar is hidden while the selection
 * bar shows, and shown again when the selection ends.
 */
public interface SelectionListener {
	void hideContent();

	void showContent();
}
