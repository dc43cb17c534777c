/*
 * Draws a circular progress indicator: a background ring, an optional centred percent label, and a
 * progress arc or filled wedge that starts at the top and sweeps clockwise by progress/max.
 * Colours, sizes, max, the label flag and the style come from styled attributes; the synchronized
 * setters clamp and call postInvalidate, and onDraw reads the fields each frame.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zaldavio.walkbandprem.ResourceIdArrays;

public class CircleProgressBar extends View {
	private Paint paint = new Paint();
	private int backgroundColor;
	private int progressColor;
	private int textColor;
	private float textSize;
	private float strokeWidth;
	private int max;
	private int progress;
	private boolean showText;

	private int style;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				ResourceIdArrays.menuIds);
		backgroundColor = mTypedArray.getColor(0, 0xFFFF0000);

		progressColor = mTypedArray.getColor(1, 0xFF00FF00);

		textColor = mTypedArray.getColor(3, 0xFF00FF00);

		textSize = mTypedArray.getDimension(4, 15);

		strokeWidth = mTypedArray.getDimension(2, 5);

		max = mTypedArray.getInteger(5, 30);

		showText = mTypedArray.getBoolean(6, true);

		// Style 0 is a stroked arc with a label, style 1 a filled wedge without one; any other
		// value draws only the ring.
		style = mTypedArray.getInt(7, 0);

		mTypedArray.recycle();
	}
	
	public final synchronized int getProgress() {
		return progress;
	}

	public final synchronized void setMax(int max) {
		// Zero is accepted; onDraw guards the sweep against it.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public final synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, e.g. max 30 and 45 store 30.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public final synchronized void incrementProgressBy(int diff) {
		setProgress(progress + diff);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int centre = getWidth() / 2;
		// Centre uses half the width for both axes; width 100 with stroke 5 gives radius 47,
		// keeping the stroke inside the view.
		int radius = (int) (centre - strokeWidth / 2);

		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// Progress 10 of 30 gives 33; if both are 0, 0f/0f is NaN, which casts to 0 and hides the
		// label.
		int percent = (int) (((float) progress / (float) max) * 100);
		float textWidth = paint.measureText(percent + "%");

		if (showText && percent != 0 && style == 0) {
			canvas.drawText(percent + "%", centre - textWidth / 2, centre
					+ textSize / 2, paint);
		}

		paint.setStrokeWidth(strokeWidth);
		paint.setColor(progressColor);

		RectF rect = new RectF(centre - radius, centre - radius,
				centre + radius, centre + radius);
		switch (style) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			// The sweep starts at -90 degrees, the top: 360 × 10 / 30 = 120 degrees.
			canvas.drawArc(rect, -90, max == 0 ? 0 : 360 * progress / max, false,
					paint);
			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(rect, -90, max == 0 ? 0 : 360 * progress / max, true,
						paint); 
			break;
		}

	}
}
