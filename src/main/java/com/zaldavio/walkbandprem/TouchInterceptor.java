package com.zaldavio.walkbandprem;

import android.view.MotionEvent;

/**
 * Takes the touches of a DragLayer and the panel it holds.
 */
public interface TouchInterceptor {
	boolean isDragging();

	boolean onInterceptTouchEvent(MotionEvent ev);

	boolean onTouchEvent(MotionEvent ev);
}
