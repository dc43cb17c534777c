/*
 * When run after being posted by TouchDragHelper, it resets the owner's scrollState to 0, but only
 * if an edge listener is set.
 */
package com.zaldavio.walkbandprem.dumpad;

final class EdgeScrollRunnable implements Runnable {
	final TouchDragHelper owner;
	private int direction;
	
	EdgeScrollRunnable(TouchDragHelper owner){
		this.owner = owner;
	}

	final public void setDirection(int dir) {
		this.direction = dir;
	}

	public final void run() {
		if (this.owner.edgeListener != null){
			this.owner.scrollState = 0;
		}
	}
}
