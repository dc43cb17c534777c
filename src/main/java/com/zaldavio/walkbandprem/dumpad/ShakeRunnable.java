/*
 * Animates one shake of a ShakeView. The inset grows by 2 px every 15 ms until it reaches the
 * view's shakeRange, then shrinks by 2 until it falls below zero, and each step posts new destRect
 * bounds and a redraw.
 */
package com.zaldavio.walkbandprem.dumpad;

final class ShakeRunnable implements Runnable {
    int offset;
    int step;
    boolean running;
    private ShakeView context;

    ShakeRunnable(ShakeView shakeView) {
        this.context = shakeView;
        offset = 0;
        step = 2;
        running = false;
    }

    @Override
    public final void run() {
        // For example, with shakeRange 6 the offsets are 2, 4, 6, 4, 2, 0; the next value, -2,
        // ends the loop without posting.
        while (offset >= 0) {
            if (offset >= context.shakeRange) {
                step = -2;
            }
            offset += step;
            if (offset >= 0) {
                final int inset = offset;
                // The bounds are applied on the handler's thread, not on this worker thread, and
                // the redraw message queued after them sees them already set.
                context.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        context.destRect.left = inset;
                        context.destRect.right = context.viewWidth - inset;
                        context.destRect.top = inset;
                        context.destRect.bottom = context.viewHeight - inset;
                    }
                });
                context.handler.sendEmptyMessage(1);
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
