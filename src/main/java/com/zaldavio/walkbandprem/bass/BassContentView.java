/*
 * Sets the height of the first two children as fixed fractions of this layout's height in
 * landscape, and uses ordinary LinearLayout measuring in portrait. Example: a landscape height of
 * 1000 gives 250 to child 0 and 716 to child 1. In landscape only those two children are measured,
 * and each keeps the parent's width spec.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BassContentView extends LinearLayout {

    private Context context;
    public BassContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
    }
    /**
     * Fractions of the parent height. In landscape the int cast truncates each result.
     */
    private float firstChildRatio = 0.250f;
    private float secondChildRatio = 0.716f;
    private float thirdChildRatio = 0.034f;
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            
            int firstChildHeight = (int)(height*firstChildRatio);
            int secondChildHeight = (int)(height*secondChildRatio);
            
            // The landscape branch needs at least two children, because getChildAt returns null
            // past the last one.
            View child = getChildAt(0);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(firstChildHeight, MeasureSpec.EXACTLY));
            
            child = getChildAt(1);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(secondChildHeight, MeasureSpec.EXACTLY));
            
            setMeasuredDimension(width, height);
            
        }else{
            
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        
 
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }
}
