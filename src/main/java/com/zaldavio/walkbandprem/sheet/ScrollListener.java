/*
 * Receives pixel scroll steps and tap points from FlingTracker.
 */
package com.zaldavio.walkbandprem.sheet;

public interface ScrollListener {
	public void onScroll(int deltaX, int deltaY);
    public void onFling(int x, int y);
}
