/*
 * A frame that slides its content sideways with a Scroller and records whether it is open. Both
 * scroll methods start a Scroller run and invalidate; computeScroll then applies scrollTo each
 * frame until the run ends. While open, a down event left of contentWidth − scrollX closes the
 * sidebar through BaseActivity and is consumed.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zaldavio.walkbandprem.BaseActivity;

public class HorizontalScrollLayout extends FrameLayout {
	private Scroller scroller;
	private boolean scrolled = false;
	private int contentWidth;
	private Context context;

	public HorizontalScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(context);
	}
	
	public final void smoothScrollBy(int deltaX) {
		scroller.startScroll(getScrollX(), 0,
				deltaX, 0, 450);
		invalidate();
		scrolled = true;
	}
	
	public final void scrollBackToStart(boolean animation){
		int deltaX = -getScrollX();
		int duration = (animation ? 450 : 0);
		
		scroller.startScroll(getScrollX(), 0,
				deltaX, 0, duration);
		invalidate();
		scrolled = false;
	}
	
	public final boolean isOpened(){
		return scrolled;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (scrolled) {
				// E.g. width 480, scrollX 300, tap at 100: 480 − 300 − 100 = 80 > 0, so the
				// sidebar closes.
				if (contentWidth - getScrollX() - ev.getX() > 0) {
					((BaseActivity)context).closeSidebar();
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Read before super.onMeasure, so it holds the previous pass's measured width, 0 on the
		// first pass.
		contentWidth = this.getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
