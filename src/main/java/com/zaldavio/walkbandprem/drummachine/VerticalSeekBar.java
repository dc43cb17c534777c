/*
 * Turns the platform SeekBar on its side by swapping width and height when measuring and sizing,
 * then rotating the canvas before the normal drawing. Touch is handled here instead of by SeekBar.
 * The touch height maps to progress with the top as maximum, and each change goes to the listener
 * set with setListener.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn bottom to top: the top end is the maximum. Each change made by touch is
 * reported to the listener.
 */
public class VerticalSeekBar extends SeekBar {
	private VerticalSeekBarListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public final void setListener(VerticalSeekBarListener listener) {
		this.listener = listener;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with the specs swapped and then swapping the result makes the horizontal bar's
		// length the view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the −90° rotation the bar would be drawn above the view, and shifting by −height
		// brings it back inside.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Max 100, height 200 and y 50 give 100 − 25 = 75. Touches past either end are clamped
			// to 0..max.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			progress = Math.max(0, Math.min(getMax(), progress));
			if (progress != getProgress()) {
				setProgress(progress);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				if (listener != null) {
					listener.onSeekChanged(this, progress);
				}
			}
			break;
		default:
			break;
		}
		// Returning true keeps the later events of the gesture coming to this bar.
		return true;
	}
}
