/*
 * Measures this layout at an exact width equal to a share of the display width. The share is 85%
 * in portrait and 60% when the display is at least as wide as tall. The height spec passes through
 * unchanged. For example, a 1920 by 1080 display gives 1152 pixels.
 */
package com.zaldavio.walkbandprem.dm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout {
    private float landscapeRatio = 0.6f;
    private float portraitRatio = 0.85f;

    public WeightedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics displaymetrics = this.getContext().getResources().getDisplayMetrics();
        int mWidthPixels = displaymetrics.widthPixels;
        int mHeightPixels = displaymetrics.heightPixels;

        boolean isThinScreen = mWidthPixels < mHeightPixels;

        float ratio = isThinScreen ? portraitRatio : landscapeRatio;

        // Truncation to int drops any fractional pixel before the exact spec is built.
        int newWidthSpec = MeasureSpec.makeMeasureSpec(
                (int) (ratio * mWidthPixels), MeasureSpec.EXACTLY);
        super.onMeasure(newWidthSpec, heightMeasureSpec);
    }
}
