/*
 * Forces this layout's width to a fixed share of the display width, whatever the parent offers.
 * The share is 85% when the display is narrower than tall and 55% otherwise. The height spec
 * passes through unchanged. For example, a 1080 by 1920 display gives 918 pixels.
 */
package com.zaldavio.walkbandprem.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout {
	private float landscapeRatio;
	private float portraitRatio;

	public WeightedLinearLayout(Context context) {
		super(context);
		landscapeRatio = 0.55f;
		portraitRatio = 0.85f;
	}

	public WeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		landscapeRatio = 0.55f;
		portraitRatio = 0.85f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		DisplayMetrics displaymetrics = this.getContext().getResources().getDisplayMetrics();
		int mWidthPixels = displaymetrics.widthPixels;
		int mHeightPixels = displaymetrics.heightPixels;

		// A square display counts as landscape.
		boolean isThinScreen = mWidthPixels < mHeightPixels;

		float ratio = isThinScreen ? portraitRatio : landscapeRatio;

		// EXACTLY replaces the parent's width constraint with the computed pixel width.
		int newWidthSpec = MeasureSpec.makeMeasureSpec(
				(int) (ratio * mWidthPixels), MeasureSpec.EXACTLY);
		super.onMeasure(newWidthSpec, heightMeasureSpec);
	}
}
