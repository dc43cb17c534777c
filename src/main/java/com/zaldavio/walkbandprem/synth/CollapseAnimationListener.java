/*
 * Tears down one track row when its collapse animation stops. The two panels are hidden as it
 * starts. On end or cancel they leave the SynthView containers, the TrackView is released and
 * dropped from trackViews, and layout is redone at the collapsed offset.
 */
package com.zaldavio.walkbandprem.synth;

import android.animation.Animator;
import android.view.View;

final class CollapseAnimationListener implements Animator.AnimatorListener {
	final SynthView view;
	private final TrackView upperPanel;
	private final TrackHeaderView lowerPanel;

	CollapseAnimationListener(SynthView view, TrackView tv, TrackHeaderView tdv) {
		this.view = view;
		this.upperPanel = tv;
		this.lowerPanel = tdv;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		upperPanel.setVisibility(View.INVISIBLE);
		lowerPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.trackContainer.removeView(upperPanel);
		view.headerContainer.removeView(lowerPanel);
		upperPanel.release();
		view.trackViews.remove(upperPanel);
		view.contentOffset = view.getCollapsedOffset();
		view.requestLayout();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Cancel does the same teardown as end, so an interrupted collapse still removes the row.
		view.trackContainer.removeView(upperPanel);
		view.headerContainer.removeView(lowerPanel);
		upperPanel.release();
		view.trackViews.remove(upperPanel);
		view.contentOffset = view.getCollapsedOffset();
		view.requestLayout();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
