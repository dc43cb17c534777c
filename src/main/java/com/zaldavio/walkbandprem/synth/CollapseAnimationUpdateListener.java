/*
 * Applies each animated height of a collapsing row to both its panels and keeps the SynthView
 * content offset in step with the shrinking row.
 */
package com.zaldavio.walkbandprem.synth;

import android.animation.ValueAnimator;

final class CollapseAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SynthView view;
	private final TrackView upperPanel;
	private final TrackHeaderView lowerPanel;
	private final int targetOffset;

	CollapseAnimationUpdateListener(SynthView view, TrackView tv, TrackHeaderView tdv, int targetOffset) {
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
		// The offset follows the height less the header: v 40, targetOffset 200 and headerHeight
		// 60 give 180.
		view.contentOffset = v + (targetOffset - view.headerHeight);
	}
}
