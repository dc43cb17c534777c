/*
 * Shows a bitmap as a view sized exactly to that bitmap and floated in its own window through a
 * WindowManager. moveTo repositions that window so the touch point keeps a fixed offset from the
 * corner. removeFromWindow detaches the view, and detaching recycles the bitmap, so the view is
 * single-use.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

public final class DragShadowView extends View {
	private Paint paint;
	private Bitmap bitmap;
	private int offsetX;
	private int offsetY;
	private float scale;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;

	public DragShadowView(Context context) {
		super(context);
	}
	
	final void removeFromWindow() {
		this.windowManager.removeView(this);
	}

	/**
	 * Subtracting the stored offsets keeps the grab point under the finger: with offsetX 30, a
	 * touch at x 200 puts the window's left edge at 170.
	 */
	final void moveTo(int x, int y) {
		WindowManager.LayoutParams lp = this.layoutParams;
		lp.x = x - this.offsetX;
		lp.y = y - this.offsetY;
		this.windowManager.updateViewLayout(this, lp);
	}

	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once recycled the bitmap can no longer be drawn, so a new bitmap is needed before the
		// view is shown again.
		this.bitmap.recycle();
	}

	protected final void onDraw(Canvas canvas) {
		// Below full scale, the bitmap shrinks towards its centre by bitmap width and height.
		// For example, width 100 at 0.8 translates by 10.
		if (this.scale < 0.999f) {
			int bmWidth = this.bitmap.getWidth();
			float scale = this.scale;
			float translate = ((float) bmWidth - (float) bmWidth * scale) / 2f;
			int bmHeight = this.bitmap.getHeight();
			float translateY = ((float) bmHeight - (float) bmHeight * scale) / 2f;
			canvas.translate(translate, translateY);
			canvas.scale(scale, scale);
		}
		canvas.drawBitmap(this.bitmap, 0f, 0f, this.paint);
	}

	/**
	 * The measure specs are ignored, so any scaling in onDraw stays inside this fixed box.
	 */
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(this.bitmap.getWidth(), this.bitmap.getHeight());
	}
}
