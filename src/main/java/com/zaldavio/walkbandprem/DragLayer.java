/*
 * A FrameLayout that passes every touch to its TouchInterceptor and swallows key events while the
 * interceptor reports a drag. setTouchHandler must run before any event arrives, because the
 * overrides use the handler without a null check.
 */
package com.zaldavio.walkbandprem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout {
	
	TouchInterceptor touchHandler;
	
	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setTouchHandler(TouchInterceptor handler) {
		touchHandler = handler;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Short-circuit: while dragging, keys are consumed and never reach the children.
		return touchHandler.isDragging() || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchHandler.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchHandler.onTouchEvent(ev);
	}
}
