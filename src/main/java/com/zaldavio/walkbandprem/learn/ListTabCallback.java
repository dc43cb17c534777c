package com.zaldavio.walkbandprem.learn;

/**
 * The owner of a song list tab: it reloads its lists, e.g. after files were deleted.
 */
public interface ListTabCallback {
	void refresh();
}
