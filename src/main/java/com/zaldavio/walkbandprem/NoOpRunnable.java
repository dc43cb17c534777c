/*
 * A Runnable whose run method does nothing; it only stores the NavigationMenuActivity it is given.
 */
package com.zaldavio.walkbandprem;

final class NoOpRunnable implements Runnable {
	final NavigationMenuActivity activity;

	NoOpRunnable(NavigationMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// no op
	}

}
