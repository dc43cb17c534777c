/*
 * ImageView that flashes a count-down: cyan, yellow and orange, each followed by an off frame. The
 * constructor loads the bitmaps, shows the off frame and posts the first tick to LedFrameHandler.
 * The handler steps through the frames and, after the last one, notifies the listener set by
 * setListener.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.util.BitmapLoader;

public final class RecordLedView extends ImageView {
    static final int[] recordFrames = {R.drawable.recording_led, R.drawable.empty};
    static final int[] playFrames = {R.drawable.playing, R.drawable.empty};
    private Bitmap ledCyan;
    private Bitmap ledOrange;
    private Bitmap ledOff;
    private Bitmap ledRed;
    private Bitmap ledYellow;
    Bitmap[] frames;
    AnimationEndListener listener;
    boolean running;
    int frameIndex = 0;
    Handler frameHandler = new LedFrameHandler(this);

    public RecordLedView(final Context context) {
        super(context);
        final Resources resources = this.getResources();
        this.ledRed = BitmapLoader.loadBitmap(resources, R.drawable.recording_led);
        this.ledYellow = BitmapLoader.loadBitmap(resources, R.drawable.recording_yellow);
        this.ledCyan = BitmapLoader.loadBitmap(resources, R.drawable.recording_cyan);
        this.ledOrange = BitmapLoader.loadBitmap(resources, R.drawable.recording_orange);
        this.ledOff = BitmapLoader.loadBitmap(resources, R.drawable.empty);
        this.setImageBitmap(this.ledOff);
        this.frameIndex = 0;
        this.frames = new Bitmap[] {
                this.ledCyan, this.ledOff, this.ledYellow, this.ledOff,
                this.ledOrange, this.ledOff
            };
        // The message is posted without delay but is handled only after the constructor returns on
        // the handler's thread, so running is already true when the first tick runs.
        this.frameHandler.sendEmptyMessage(1);
        this.running = true;
    }

    /**
     * Call this right after construction, because the end notification uses this field without a
     * check.
     */
    public final void setListener(final AnimationEndListener animationEndListener) {
        listener = animationEndListener;
    }
}
