/*
 * Draws a row of step lights, one per step of a measure, from an unlit and a lit bitmap, after its
 * child BeatLightOverlayView is drawn. setStep may run on any thread: it stores the step count and
 * lit step in volatile fields and asks for a redraw with postInvalidate. onMeasure sets the width
 * the lights share, and dispatchDraw divides that width into equal columns with a light centred in
 * each.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaldavio.walkbandprem.R;

/**
 * One light per step of a measure over a background strip (BeatLightOverlayView); the light of
 * the step the sequencer is on is lit.
 */
public class DrumMachineBeatLightView extends FrameLayout {
	final Rect backgroundRect = new Rect();
	final Rect edgeRect = new Rect();
	final Paint paint = new Paint();
	Bitmap backgroundBitmap;
	Bitmap edgeBitmap;
	/** The unlit and the lit light. */
	Bitmap[] bitmaps;
	int beatAreaWidth;
	int extraWidth;
	int viewHeight;
	private final Rect lightRect = new Rect();
	private volatile int stepCount = 16;
	private volatile int litStep = -1;

	public DrumMachineBeatLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beat_light_bg);
		edgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beat_light_edge);
		bitmaps = new Bitmap[] { BitmapFactory.decodeResource(getResources(), R.drawable.beat_light_off),
				BitmapFactory.decodeResource(getResources(), R.drawable.beat_light_on) };
		// The edge bitmap's width is kept free of lights: onMeasure takes it off the view width.
		extraWidth = edgeBitmap.getWidth();
		// Background height is only the default, and onMeasure replaces it only when the height is
		// EXACTLY.
		viewHeight = backgroundBitmap.getHeight();
		setWillNotDraw(false);
		addView(new BeatLightOverlayView(this, context));
	}

	/** Lights the light of step (counted over all measures); -1 lights none. */
	final void setStep(int step, int stepsPerMeasure) {
		stepCount = stepsPerMeasure;
		// Step 21 with 16 steps per measure lights light 5. Any negative step becomes -1, which
		// matches no light. stepsPerMeasure must be positive, as 0 throws ArithmeticException
		// here.
		litStep = step < 0 ? -1 : step % stepsPerMeasure;
		postInvalidate();
	}

	final int getLitStep() {
		return litStep;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width 500 with a 20 pixel edge leaves 480 for the lights, and the result is clamped at 0
		// when the edge is wider than the view.
		beatAreaWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - extraWidth);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The count is read once, so a setStep from another thread cannot change the loop's bound
		// halfway through a frame.
		int count = stepCount;
		float width = (float) beatAreaWidth / count;
		// The cast truncates the smaller of column width and height before the integer two thirds:
		// 480 / 16 = 30 and height 40 give min 30, so size 20.
		int size = (int) Math.min(width, viewHeight) * 2 / 3;
		for (int i = 0; i < count; i++) {
			int centerX = (int) (width * i + width / 2);
			// Light 1 in that example is centred at x 45, spanning 35 to 55, and at y (40 − 20) /
			// 2 = 10 to 30.
			lightRect.set(centerX - size / 2, (viewHeight - size) / 2, centerX + size / 2, (viewHeight + size) / 2);
			canvas.drawBitmap(bitmaps[i == litStep ? 1 : 0], null, lightRect, paint);
		}
	}
}
