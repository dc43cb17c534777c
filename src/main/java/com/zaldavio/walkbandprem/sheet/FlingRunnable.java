/*
 * Performs one step of a fling started by FlingTracker. Each run reads the tracker's start time
 * and velocity and scrolls the tracker's listener by an easing step along its axis. It then
 * reposts itself on the tracker's handler every 50 ms until 3000 ms have passed.
 */
package com.zaldavio.walkbandprem.sheet;

import android.view.animation.AnimationUtils;

final class FlingRunnable implements Runnable {

	final FlingTracker tracker;

	FlingRunnable(FlingTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		final long now = AnimationUtils.currentAnimationTimeMillis();
		long elapsed = now - tracker.flingStartTime;
		// Fraction of the 3000 ms fling that has elapsed; at 1 or more the run returns without
		// scrolling or reposting, which ends the fling.
		final float per = (float) elapsed / 3000.0f;
		if (per >= 1.0f) {
			return;
		}
		// scroll step eased by the time elapsed since the fling started
		final float eval = (float) (1.0 - Math.pow(Math.E,
				-2.0f + 2.0f * per));
		// At per 0 the factor is 1 - e^-2, about 0.865, so 1000 px/s gives a step of about 17 px;
		// the factor falls to 0 as per reaches 1, and the int casts below truncate toward zero.
		final float delta = eval * tracker.flingVelocity * 1.0f / 50.0f;
		if (tracker.vertical) {
			tracker.listener.onScroll(0, (int) delta);
		} else if (!tracker.vertical) {
			tracker.listener.onScroll((int) delta, 0);
		}
		if (per < 1.0) {
			// Reposts the tracker's flingRunnable field, the instance that reset() removes, so a
			// new touch can cancel the fling.
			tracker.handler.postDelayed(tracker.flingRunnable, 50);
		}
	}

}
