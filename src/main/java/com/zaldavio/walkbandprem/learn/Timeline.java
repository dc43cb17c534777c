package com.zaldavio.walkbandprem.learn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The lesson's progress bar across the top of the note view: the part of the song's length (set
 * by setTime) that the last note (setOffset) has reached.
 */
final class Timeline {
	private final Paint paint = new Paint();
	private final float height;
	private long time;
	private long offset;
	private int width;

	Timeline(Context context) {
		height = 4 * context.getResources().getDisplayMetrics().density;
		paint.setColor(0xFF26C6DA);
	}

	final void setOffset(long offset) {
		this.offset = offset;
	}

	final void setTime(long time) {
		this.time = time;
	}

	final void setWidth(int width) {
		this.width = width;
	}

	final void draw(Canvas canvas) {
		if (time > 0) {
			canvas.drawRect(0, 0, width * Math.min(offset, time) / (float) time, height, paint);
		}
	}
}
