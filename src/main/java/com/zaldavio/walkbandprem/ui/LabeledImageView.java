/*
 * ImageView that paints a string resource in white over its image, centred horizontally with the
 * baseline at four fifths of the view's height. The text width is measured once in the
 * constructor, and onSizeChanged records the size that onDraw uses to place the text.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.ImageView;

import com.zaldavio.walkbandprem.R;

public final class LabeledImageView extends ImageView {
	private Paint textPaint;
	private String label;
	private float labelWidth;
	private float viewHeight;
	private float viewWidth;

	public LabeledImageView(Context context, int strid) {
		super(context);
		float textSize = context.getResources().getDimension(R.dimen.nav_item_text);
		textPaint = new Paint();
		textPaint.setDither(true);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setColor(Color.WHITE);
		label = context.getResources().getString(strid);
		// Measured only once, so a change to the label or the text size would also need this width
		// recomputed.
		labelWidth = textPaint.measureText(label);
	}

	public final void offsetLeftAndRight(int width) {
		super.offsetLeftAndRight(width);
		// On Jelly Bean and later the view is also redrawn after the shift; on earlier versions it
		// is only moved.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			invalidate();
		}
	}

	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, with width 200, label width 80 and height 100, the text is drawn at x=60
		// with its baseline at y=80.
		canvas.drawText(label, (viewWidth - labelWidth) / 2, (float)(viewHeight * 4.0) / 5, textPaint);
	}

	protected final void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);
		viewWidth = (width);
		viewHeight = (height);
	}
}
