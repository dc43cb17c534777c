/*
 * Draws a horizontal overview strip of a 52-key keyboard and lets touches scroll the linked
 * keyboard model. onSizeChanged computes the side margin and per-key width, and both onDraw and
 * onTouchEvent depend on those values. onRangeChanged and setPianoModel set firstKey and lastKey.
 * onDraw then darkens the keys outside that range with a half-transparent overlay. When the hint
 * is shown, the lock bitmap is drawn at one edge, and a touch on it clears the keyboard-lock
 * setting instead of scrolling.
 */
package com.zaldavio.walkbandprem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavio.walkbandprem.keyboard.KeyBitmapCache;
import com.zaldavio.walkbandprem.keyboard.KeyEventListener;
import com.zaldavio.walkbandprem.keyboard.KeyboardBase;
import com.zaldavio.walkbandprem.keyboard.OverviewBarHandler;

public class OverviewBar extends View implements KeyEventListener {
    private KeyboardBase pianoModel;

    /**
     * Indices of the first and last visible keys. They are stored as floats so onDraw can multiply
     * them straight by keyWidth.
     */
    private float firstKey;
    private float lastKey;

    public float height;
    public float width;
    private float margin;
    /**
     * Both margin and keyWidth stay 0 until onSizeChanged runs.
     */
    private float keyWidth;

    private boolean showHint = false;
    Handler handler = new OverviewBarHandler(this);
    private Bitmap hintBitmap;
    private boolean flipped;
    Paint bitmapPaint;// 画布画笔
    Bitmap bitmap;// 位图
    Paint shadowPaint;

    public OverviewBar(Context context, AttributeSet xmlFile) {
        super(context, xmlFile);
        TypedArray a = context.obtainStyledAttributes(xmlFile, R.styleable.OverviewBar);
        // Reads attribute 0 of the OverviewBar styleable, defaulting to false. When set, the
        // rotated bitmaps are used and the hint moves to the left edge.
        flipped = a.getBoolean(0, false);
        a.recycle();

        // The filter flag smooths the bitmap when onDraw stretches it to the view size.
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // 位图
        bitmap = flipped ? KeyBitmapCache.overviewBarFlipped : KeyBitmapCache.overviewBar;
        hintBitmap = flipped ? KeyBitmapCache.keyLockFlipped : KeyBitmapCache.keyLock;

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        // An alpha of 127 out of 255 gives a roughly half-transparent black for shading keys that
        // are off screen.
        shadowPaint.setAlpha(127);
    }

    @Override
    public final void onRangeChanged(int first, int last) {
        Log.e("OverviewBar", "keyboard moved");
        firstKey = first;
        lastKey = last;
        handler.sendEmptyMessage(1);
    }

    public final void setPianoModel(KeyboardBase pianoModel) {
        this.pianoModel = pianoModel;
        firstKey = this.pianoModel.getFirstKey();
        // The initial range spans the configured key count. For example, firstKey 10 with 8 keys
        // gives lastKey 17.
        lastKey = firstKey + AppSettings.getKeysNumber(getContext()) - 1;
    }

    public final void setShowHint(boolean showHint) {
        this.showHint = showHint;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
        // Switches to a software layer only when the activity's flag asks for it.
        if (BaseInstrumentActivity.useSoftwareLayer) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The destination rectangle covers the whole view, so the bitmap is stretched to width by
        // height.
        RectF dst = new RectF(0, 0, width, height);
        try {
            canvas.drawBitmap(bitmap, null, dst, bitmapPaint);
        } catch (NullPointerException ex) {
            if (flipped) {
                KeyBitmapCache.overviewBarFlipped = null;
                Bitmap temp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.overviewbar);
                Matrix matrix = new Matrix();
                matrix.preRotate(180);
                KeyBitmapCache.overviewBarFlipped = Bitmap.createBitmap(temp, 0, 0,
                        temp.getWidth(), temp.getHeight(), matrix, false);
                // The unrotated decode is no longer needed once the rotated copy exists.
                temp.recycle();
            } else {
                KeyBitmapCache.overviewBar = null;
                KeyBitmapCache.overviewBar = BitmapFactory.decodeResource(getResources(),
                        R.drawable.overviewbar);
            }
            bitmap = flipped ? KeyBitmapCache.overviewBarFlipped : KeyBitmapCache.overviewBar;
            invalidate();
            return;
        }

        // Example: width 1716 gives margin 104 and keyWidth 29. For keys 10 to 17, startArea is
        // 290 and lastArea is 522, so the shading runs from x 104 to 394 and from 626 to 1612.
        float startArea = firstKey * keyWidth;
        float lastArea = (lastKey + 1) * keyWidth;

        canvas.drawRect(margin, 0, margin + startArea, height, shadowPaint);
        canvas.drawRect(lastArea + margin, 0, width - margin, height, shadowPaint);
        Log.e("OverviewBar", "drawing");
        // The hint sits one tenth of the height below the top edge.
        if (showHint) {
            try {
                if (flipped) {
                    canvas.drawBitmap(hintBitmap, margin, height / 10, bitmapPaint);
                } else {
                    canvas.drawBitmap(hintBitmap, width - margin
                            - hintBitmap.getWidth(), height / 10, bitmapPaint);
                }

            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // Each side margin is 2/33 of the width, and the remaining width is split evenly over 52
        // keys.
        margin = this.width * 2 / 33.0f;
        keyWidth = (this.width - 2 * margin) / 52.0f;
        forceLayout();
        invalidate();
        // The hint is rescaled to a square four fifths of the view height, for example 80 by 80
        // for a height of 100.
        int scaledSize = (int) (this.height * 4.0f / 5.0f);
        Bitmap old = hintBitmap;
        int width = old.getWidth();
        int height = old.getHeight();
        float sx = scaledSize / (float) width;
        float sy = scaledSize / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        hintBitmap = Bitmap.createBitmap(old, 0, 0, width, height, matrix,
                false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In hint mode this stays false even when the lock area is hit.
        boolean handled = false;
        if (showHint) {
            float left, right, bottom;
            if (flipped) {
                left = margin;
                right = margin + hintBitmap.getWidth();
                // The hit area runs from the top edge down to the hint's height, between its left
                // and right edges.
                bottom = hintBitmap.getHeight();

            } else {
                left = width - margin - hintBitmap.getWidth();
                right = width - margin;
                bottom = hintBitmap.getHeight();

            }
            if (event.getX() > left && event.getX() < right
                    && event.getY() > 0 && event.getY() < bottom) {
                AppSettings.setKeyboardLock(getContext(), false);
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    Log.e( "OverviewBar", "x: " + x);
                    // Maps x to a key index. With margin 104 and keyWidth 29, x 394 gives center
                    // 10.
                    int center = (int) ((x - margin) / keyWidth);
                    Log.e( "OverviewBar", "CenterKey: " + center);
                    // Falls back to a 10-key window when no model is set.
                    int keysToDisplay = pianoModel != null ? pianoModel.getKeyCount() : 10;
                    // Centres the window on the touched key. With 10 keys, center 10 gives first
                    // 5, and center 3 gives -2, which is clamped to 0.
                    int first = center - keysToDisplay / 2;
                    if (first < 0) {
                        first = 0;
                    }
                    // Checked after the lower clamp, so it wins. With 10 keys, center 49 gives
                    // first 42, keeping the window within the last key, index 51.
                    if ((center + (keysToDisplay / 2)) > 51) {
                        first = 52 - keysToDisplay;
                    }
                    Log.e( "OverviewBar", "left: " + first);
                    if (pianoModel != null) {
                        pianoModel.scrollToKey(first);
                    }
                    handled = true;
                    break;
                default:
                    // Actions other than down and move, such as up, go to the default View
                    // handling.
                    handled = super.onTouchEvent(event);
                    break;
            }
        }
        return handled;
    }
}
