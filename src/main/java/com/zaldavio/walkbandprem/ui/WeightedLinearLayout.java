/*
 * LinearLayout whose measured width is forced to a fixed share of the display width, ignoring the
 * width the parent offers. The share is 85% when the display is taller than it is wide and 55%
 * otherwise, and the height spec is passed through unchanged.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout {
    private float portraitRatio;
	private float landscapeRatio;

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

	// Width is forced to a fraction of the screen width, wider in portrait.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int length = metrics.widthPixels;
		// A square display counts as landscape, because the test is a strict less-than.
		boolean isPortrait = length < metrics.heightPixels;
		float factor = isPortrait ? portraitRatio : landscapeRatio;
		// The compound assignment truncates the float product to int; for example, 1080 px wide in
		// portrait gives 918.
		length *= factor;
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(length,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
