/*
 * A frame that shifts its content by a third of its measured width with a Scroller, stepped each
 * frame by computeScroll. slideOut scrolls from 0 to −width/3, e.g. −100 for width 300; slideBack
 * runs from −width/3 back to 0 over 450 ms.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SidebarContentView extends FrameLayout{

	Context context;
	private Scroller scroller;
	
	public SidebarContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(context);
	}
	
	public final void slideBack(){
		int deltaX = -getMeasuredWidth()/3;
		int duration = 450;
		
		scroller.startScroll(deltaX, 0,
				-deltaX, 0, duration);
		invalidate();
	}
	
	public final void slideOut(boolean animation){
		int deltaX = -getMeasuredWidth()/3;
		// With animation off the duration is 0, so the next computeScroll lands at the end.
		int duration = (animation ? 450 : 0);
		
		scroller.startScroll(0, 0, deltaX, 0, duration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
