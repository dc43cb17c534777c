/*
 * Applies each animated height of an expanding row to both its panels and moves the SynthView
 * content offset along with it.
 */
package com.zaldavio.walkbandprem.synth;

import android.animation.ValueAnimator;

final class ExpandAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SynthView view;
	private final TrackView upperPanel;
	private final TrackHeaderView lowerPanel;
	private final int targetOffset;

	ExpandAnimationUpdateListener(SynthView view, TrackView tv, TrackHeaderView tdv, int targetOffset) {
		this.view = view;
		this.upperPanel = tv;
		this.lowerPanel = tdv;
		this.targetOffset = targetOffset;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int v = (Integer)animation.getAnimatedValue();
		upperPanel.getLayoutParams().height = v;
		upperPanel.requestLayout();
		lowerPanel.getLayoutParams().height = v;
		lowerPanel.requestLayout();
		// There is no header term here, unlike the collapse listener: v 40 with targetOffset 200
		// gives 240.
		view.contentOffset = v + targetOffset;
	}
}
