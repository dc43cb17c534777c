/*
 * Moves the tab cursor and recolours the two tab labels each time the pager settles on a page,
 * reading and updating the sizes and current page kept in FoundActivity.
 */
package com.zaldavio.walkbandprem.found;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zaldavio.walkbandprem.R;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final FoundActivity activity;
	int slideWidth;
	int maxSlideOffset;

	public PageChangeListener(FoundActivity activity) {
		this.activity = activity;
		// Distance per page is both margins plus the cursor width, e.g. 180 * 2 + 180 = 540
		// pixels.
		this.slideWidth = (activity.cursorOffset * 2 + activity.cursorWidth);
		this.maxSlideOffset = (2 * this.slideWidth);
	}
	@Override
	public final void onPageScrolled(int i, float v, int pixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageSelected(int i) {
		// Slides from the old page's position to the new one, so currentPage must still hold the
		// old index here and is updated only afterwards; going from page 0 to 1 with slideWidth
		// 540 moves 0 to 540.
		Animation animation = new TranslateAnimation(
				(float) (this.slideWidth * this.activity.currentPage),
				(float) (this.slideWidth * i), 0.0F, 0.0F);
		this.activity.currentPage = i;
		// Keeps the cursor at the end position after the 300 ms animation instead of letting it
		// snap back.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		this.activity.cursorView.startAnimation(animation);
		
		// The selected tab gets the highlight colour and the other tab gets white.
		if (activity.currentPage == 0) {
			activity.pluginTab.setTextColor(activity.getResources().getColor(R.color.found_top_text_color));
			activity.perfectPianoTab.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			activity.pluginTab.setTextColor(activity.getResources().getColor(R.color.white));
			activity.perfectPianoTab.setTextColor(activity.getResources().getColor(R.color.found_top_text_color));
		}
	}
}
