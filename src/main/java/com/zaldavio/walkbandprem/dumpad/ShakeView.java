/*
 * Draws one drum image scaled to fill the view and animates a hit on it. startShake queues two
 * effects on the shared executor: a shake, in which ShakeRunnable moves destRect inward and back,
 * and a halation flash, in which clipRect covers the whole view until HalationRunnable clears it.
 * Both effects ask ShakeHandler for redraws. Bitmaps are decoded once in the constructor, rescaled
 * whenever the size changes, and freed by recycleBitmaps.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.zaldavio.walkbandprem.R;

import java.util.concurrent.ExecutorService;

/**
 * Draws a drum image with a shaking animation and a halation flash.
 */
public final class ShakeView extends View {
    private Context context;
    private Bitmap sourceBitmap = null;
    private Bitmap halationBitmap = null;
    private Bitmap scaledSource;
    private Bitmap scaledHalation;
    /**
     * Set from the measured size in onMeasure and used for scaling, the full destRect and the
     * flash area.
     */
    int viewWidth = 0;
    int viewHeight = 0;
    /**
     * The deepest inset of a shake, in pixels, read from the drum_shake_range dimension.
     */
    int shakeRange = 0;
    /**
     * Built during field initialisation, so the handler uses the looper of the thread constructing
     * the view.
     */
    Handler handler = new ShakeHandler(this);
    /**
     * The bounds the drum image is drawn into; ShakeRunnable pulls them inward during a shake.
     */
    Rect destRect;
    private Paint paint;
    private int patternId;
    private DrumInstrument style;
    private int imageRes;
    ExecutorService executor;
    /**
     * The area where the flash is drawn; a width of 0 means no flash.
     */
    Rect clipRect;

    public ShakeView(Context context, ExecutorService executor, int patternId,
            DrumInstrument instrument, int imageRes) {
        super(context);
        this.context = context;
        this.executor = executor;
        this.patternId = patternId;
        this.style = instrument;
        this.imageRes = imageRes;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        sourceBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                this.imageRes);
        destRect = new Rect();
        shakeRange = (int) this.context.getResources().getDimension(
                R.dimen.drum_shake_range);
        halationBitmap = BitmapFactory.decodeResource(
                this.context.getResources(), R.drawable.drum_halation);
        clipRect = new Rect();
    }

    /**
     * Scales a bitmap to the given size.
     */
    private static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        int oldWidth = src.getWidth();
        int oldHeight = src.getHeight();
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio is not kept. For example, 200x100
        // into 100x100 scales by 0.5 and 1.
        matrix.postScale((float) newWidth / oldWidth, (float) newHeight
                / oldHeight);
        return Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    /**
     * Start animation
     */
    public final void startShake() {
        // clipRect is filled before message 2 is queued, so HalationRunnable starts with the whole
        // view as its area and draws at least one flash frame when the view has a width.
        handler.sendEmptyMessage(0);
        clipRect.left = 0;
        clipRect.right = viewWidth;
        clipRect.top = 0;
        clipRect.bottom = viewHeight;
        handler.sendEmptyMessage(2);
    }

    /**
     * Recycles all bitmaps.
     */
    public final void recycleBitmaps() {
        // After this runs, each bitmap field that was recycled is set to null.
        if (!sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (!halationBitmap.isRecycled()) {
            halationBitmap.recycle();
            halationBitmap = null;
        }
        if (scaledSource != null && !scaledSource.isRecycled()) {
            scaledSource.recycle();
            scaledSource = null;
        }
        if (scaledHalation != null && !scaledHalation.isRecycled()) {
            scaledHalation.recycle();
            scaledHalation = null;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // scaledSource is created in onSizeChanged, which the framework calls before the first
        // draw of a laid-out view.
        canvas.drawBitmap(scaledSource, null, destRect, paint);
        // The flash is painted over the drum only while clipRect has a width.
        if (clipRect.width() > 0) {
            canvas.drawBitmap(scaledHalation, null, clipRect, paint);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onSizeChanged scales to these measured values, not to its own w and h arguments.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old scaled copies are recycled before being replaced, so each size change keeps a
        // single scaled pair.
        if (scaledSource != null && !scaledSource.isRecycled()) {
            scaledSource.recycle();
            scaledSource = null;
        }
        scaledSource = scaleBitmap(sourceBitmap, viewWidth, viewHeight);
        if (scaledHalation != null && !scaledHalation.isRecycled()) {
            scaledHalation.recycle();
            scaledHalation = null;
        }
        scaledHalation = scaleBitmap(halationBitmap, viewWidth, viewHeight);
        // Resetting destRect to the full view also removes any inset left from a shake.
        destRect.left = 0;
        destRect.right = viewWidth;
        destRect.top = 0;
        destRect.bottom = viewHeight;
    }

}
