/*
 * Same contract as the SurfaceView variant, but on a TextureView. Surface texture availability,
 * size changes and destruction reach the listener as onShow, onResize and onHide, and touches go
 * to onTouch. unlockCanvasAndPost is inherited from TextureView.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

final class TextureRenderView extends TextureView implements TextureView.SurfaceTextureListener, CanvasSurface {
	public TextureRenderView(Context context, ViewLifecycleListener callback) {
		super(context);
		this.callback = callback;
		this.setSurfaceTextureListener(this);
		this.setClickable(true);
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
		// A null dirty rectangle locks the whole surface for drawing.
		return super.lockCanvas(null);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// The initial width and height are not forwarded, so onResize runs only on later size
		// changes.
		if (callback != null) {
			callback.onShow();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		if (callback != null) {
			callback.onResize(width, height);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (callback != null) {
			callback.onHide();
		}
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed;
		
		if (callback != null) {
			processed = callback.onTouch(event);
		} else {
			processed = super.onTouchEvent(event);
		}
		
		return processed;
	}
	
	private ViewLifecycleListener callback;
}
