/*
 * Wraps a SurfaceView as a CanvasSurface. Surface creation, size changes and destruction reach the
 * listener as onShow, onResize and onHide, and touches go to onTouch. Callers draw by pairing
 * lockCanvas with unlockCanvasAndPost, which works only while the surface exists, between onShow
 * and onHide.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zaldavio.walkbandprem.R;

final class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback, CanvasSurface {
	public SurfaceRenderView(Context context, ViewLifecycleListener callback) {
		super(context);
		this.callback = callback;
		this.setClickable(true);
		this.setBackgroundColor(getResources().getColor(R.color.transparent));
		holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	public View getView() {
		return this;
	}

	public int getSurfaceWidth() {
		return getMeasuredWidth();
	}
	
	public int getSurfaceHeight() {
		return getMeasuredHeight();
	}

	@Override
	public Canvas lockCanvas() {
		// SurfaceHolder.lockCanvas returns null when the surface has not been created or cannot be
		// edited.
		return holder.lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed;
		
		if (callback != null) {
			// The listener's return value decides whether the event counts as handled; without a
			// listener the default clickable handling applies.
			processed = callback.onTouch(event);
		} else {
			processed = super.onTouchEvent(event);
		}
		
		return processed;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (callback != null) {
			callback.onShow();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (callback != null) {
			callback.onResize(width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (callback != null) {
			callback.onHide();
		}
	}
	
	private ViewLifecycleListener callback;
	private SurfaceHolder holder;
}
