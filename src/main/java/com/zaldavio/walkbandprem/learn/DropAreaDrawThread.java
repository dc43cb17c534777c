/*
 * Runs the background loop that animates and paints the drop area, about 28 frames per second.
 * Each frame ticks every drop of the DropAreaController by the controller's pauseTicks, then
 * paints a black background, a gray key line, the visible drops and the timeline onto the locked
 * canvas. updateSize, called by the controller, recomputes the column width and line position and
 * sets the controller's resumeTicks from the height. stopDrawing ends the loop after the current
 * frame.
 */
package com.zaldavio.walkbandprem.learn;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.zaldavio.walkbandprem.ui.CanvasSurface;

public final class DropAreaDrawThread extends Thread {
    final DropAreaController owner;
    private int bottomY;
    private int columnWidth;
    private int height;
    private int lineY;
    /**
     * volatile, so a stopDrawing call from another thread is seen by the loop.
     */
    private volatile boolean running;
    private CanvasSurface surface;
    private int width;

    public DropAreaDrawThread(DropAreaController owner, CanvasSurface canvasSurface) {
        super();
        this.owner = owner;
        this.surface = canvasSurface;
        this.running = true;
    }

    public final void stopDrawing() {
        this.running = false;
    }

    public final void updateSize(int w, int h, int keyCount) {
        if (this.owner.keyboard != null) {
            this.width = w;
            this.height = h;
            // One column per visible key, e.g. w 1040 and 52 keys give 20 px; the line then sits
            // 0.3 column widths above the bottom, 6 px in that case.
            this.columnWidth = w / keyCount;
            this.bottomY = this.height;
            this.lineY = this.bottomY - ((int) ((((float) this.columnWidth) * 0.6f) / 2.0f));
            // Example: height 830 gives 10 ticks; a height under 83 px would give 0, so the value
            // is raised to 1.
            this.owner.resumeTicks = (int) (((float) this.height) / 83.0f);
            if (this.owner.resumeTicks <= 0) {
                this.owner.resumeTicks = 1;
            }
            int size = this.owner.drops.size();
            for (int i = 0; i < size; i++) {
                DropNote note = this.owner.drops.get(i);
                note.updateLayout(this.columnWidth, this.bottomY, this.owner.keyboard.getFirstKey(), this.owner.keyboard.getLastKey(), this.lineY);
            }
            Log.e("DropArea", "height is" + this.height + ",speed is " + this.owner.resumeTicks);
        }
    }

    @Override
    public final void run() {
        try {
            while (this.running) {
                long timeStart = System.currentTimeMillis();
                // With no keyboard, nothing is ticked or drawn, but the loop still waits out each
                // frame.
                if (this.owner.keyboard != null) {
                    int jj;
                    int size = this.owner.drops.size();
                    for (jj = 0; jj < size; jj++) {
                        this.owner.drops.get(jj).tick(this.owner.pauseTicks);
                    }
                    Canvas c = this.surface.lockCanvas();
                    try {
                        synchronized (this.surface) {
                            if (c != null) {
                                // Flag 1 is Paint.ANTI_ALIAS_FLAG; -16777216 is opaque black
                                // (0xFF000000).
                                Paint p = new Paint(1);
                                p.setColor(-16777216);
                                c.drawRect(0.0f, 0.0f, (float) this.width, (float) this.height, p);
                                p.setColor(Color.GRAY);
                                c.drawLine(0.0f, (float) this.lineY, (float) this.width, (float) this.lineY, p);
                                size = this.owner.drops.size();
                                for (jj = 0; jj < size; jj++) {
                                    DropNote note = this.owner.drops.get(jj);
                                    if (note.visible) {
                                        note.draw(c);
                                    }
                                }
                                this.owner.timeline.draw(c);
                            }
                        }
                    } catch (Exception e) {
                        // A failure while drawing is logged, the canvas is still posted, and the
                        // loop goes on to the next frame.
                        Log.e("DropAreaDrawThread", "Exception here");
                    } finally {
                        if (c != null) {
                            this.surface.unlockCanvasAndPost(c);
                        }
                    }
                }
                // Keep a frame interval of about 36 ms
                long timeSpent = System.currentTimeMillis() - timeStart;
                // A frame that took 10 ms sleeps 26 ms; a frame longer than 36 ms starts the next
                // one at once.
                if (timeSpent < 36) {
                    sleep(36 - timeSpent);
                }
            }
        } catch (Exception e2) {
            // An interrupt during sleep lands here and ends the thread.
            Log.e("DropAreaDrawThread", "Exception here");
        }
    }

}
