/*
 * ImageView that blinks one status image against an empty frame every 500 ms, using
 * IconFrameHandler. The constructor loads all four bitmaps whatever the mode, fills the two-frame
 * array and queues the first tick. stop ends the loop and recycleBitmaps frees the bitmaps;
 * RecordStatusBar calls them in that order.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.util.BitmapLoader;

public final class TrackStatusIconView extends ImageView {

    private Bitmap emptyBitmap;
    private Bitmap playBitmap;
    private Bitmap recordBitmap;
    private Bitmap micBitmap;

    Bitmap[] frames;
    boolean running;
    int frameIndex = 0;
    Handler frameHandler = new IconFrameHandler(this);
    static final int[] recordFrames = {R.drawable.recording_led, R.drawable.empty};
    static final int[] playFrames = {R.drawable.playing, R.drawable.empty};

    // mode: 0 = recording LED, 1 = playing, 2 = microphone
    public TrackStatusIconView(final Context context, final int mode) {
        super(context);
        final Resources resources = this.getResources();
        this.recordBitmap = BitmapLoader.loadBitmap(resources, R.drawable.recording_led);
        this.playBitmap = BitmapLoader.loadBitmap(resources, R.drawable.playing);
        this.emptyBitmap = BitmapLoader.loadBitmap(resources, R.drawable.empty);
        this.micBitmap = BitmapLoader.loadBitmap(resources, R.drawable.recording_mic);
        this.frameIndex = 0;
        this.frames = new Bitmap[2];
        // A mode other than 0, 1 or 2 leaves both frames null and queues no tick, so the view
        // stays blank.
        if (mode == 0) {
            this.frames[0] = this.recordBitmap;
            this.frames[1] = this.emptyBitmap;
            // The first tick is delayed, so nothing is shown for the first 500 ms.
            this.frameHandler.sendEmptyMessageDelayed(1, 500L);
        } else if (mode == 1) {
            this.frames[0] = this.playBitmap;
            this.frames[1] = this.emptyBitmap;
            this.frameHandler.sendEmptyMessageDelayed(1, 500L);
        } else if (mode == 2) {
            this.frames[0] = this.micBitmap;
            this.frames[1] = this.emptyBitmap;
            this.frameHandler.sendEmptyMessageDelayed(1, 500L);
        }
        this.running = true;
    }

    /**
     * Only clears the flag that is checked before posting again, so a tick already queued still
     * runs once.
     */
    public final void stop() {
        this.running = false;
    }

    /**
     * Frees all four loaded bitmaps regardless of mode and nulls the fields.
     */
    public final void recycleBitmaps() {
        if (this.recordBitmap != null) {
            this.recordBitmap.recycle();
            this.recordBitmap = null;
        }
        if (this.playBitmap != null) {
            this.playBitmap.recycle();
            this.playBitmap = null;
        }
        if (this.micBitmap != null) {
            this.micBitmap.recycle();
            this.micBitmap = null;
        }
        if (this.emptyBitmap != null) {
            this.emptyBitmap.recycle();
            this.emptyBitmap = null;
        }
    }
}
