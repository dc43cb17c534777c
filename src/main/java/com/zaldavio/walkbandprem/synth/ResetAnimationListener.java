/*
 * Sets the SynthView content offset to its collapsed value when the animation ends or is
 * cancelled, so the view settles at the same offset either way.
 */
package com.zaldavio.walkbandprem.synth;

import android.animation.Animator;

final class ResetAnimationListener implements Animator.AnimatorListener {
	final SynthView view;

	ResetAnimationListener(SynthView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.contentOffset = view.getCollapsedOffset();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		view.contentOffset = view.getCollapsedOffset();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
