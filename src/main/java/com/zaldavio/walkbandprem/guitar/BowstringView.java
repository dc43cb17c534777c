package com.zaldavio.walkbandprem.guitar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zaldavio.walkbandprem.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

/**
 * One guitar string: the string bitmap, which widens and collapses when plucked
 * (BowstringCollapseTask), and a press point that shrinks away (BowstringFadeTask). The tasks run
 * on the fretboard's executor and ask for redraws with message 1.
 */
public final class BowstringView extends View implements Handler.Callback {
	int stringThickness;
	int vibrationAmplitude;
	int viewWidth;
	int viewHeight;
	int fadeSize;
	Rect stringRect = new Rect();
	Rect fadeRect = new Rect();
	Handler handler = new Handler(Looper.getMainLooper(), this);

	private final ExecutorService executor;
	private final Bitmap stringBitmap;
	private final Bitmap pointBitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Thicker strings are the lower ones: string 0 (high E) is the thinnest. */
	public BowstringView(Context context, int stringIndex, ExecutorService executor) {
		super(context);
		this.executor = executor;
		stringThickness = (int) (2 * context.getResources().getDisplayMetrics().density) + stringIndex;
		vibrationAmplitude = (int) context.getResources().getDimension(R.dimen.string_shake_range);
		stringBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bass_string_img);
		pointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.press_pointer);
	}

	/** Plucks the string: it widens by the amplitude and narrows back. */
	final void vibrate() {
		run(new BowstringCollapseTask(this));
	}

	/** Shows the press point over the fret between left and right, then fades it. */
	final void showPressPoint(int left, int right) {
		fadeSize = right - left;
		fadeRect.set(left, viewHeight / 2 - fadeSize / 3, right, viewHeight / 2 + fadeSize / 3);
		run(new BowstringFadeTask(this));
	}

	private void run(Runnable task) {
		try {
			executor.execute(task);
		} catch (RejectedExecutionException e) {
			// the fretboard is released
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			invalidate();
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		stringRect.set(0, h / 2 - stringThickness / 2, w, h / 2 + stringThickness / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(stringBitmap, null, stringRect, paint);
		if (fadeRect.width() > 0) {
			canvas.drawBitmap(pointBitmap, null, fadeRect, paint);
		}
	}
}
