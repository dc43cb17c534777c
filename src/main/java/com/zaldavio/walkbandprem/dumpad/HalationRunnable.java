/*
 * Shows the halation flash for one frame of about 60 ms. It asks ShakeView's handler for a redraw,
 * sleeps, then empties clipRect and redraws, so onDraw stops painting the flash.
 */
package com.zaldavio.walkbandprem.dumpad;

final class HalationRunnable implements Runnable {
    private ShakeView context;

    HalationRunnable(ShakeView shakeView) {
        this.context = shakeView;
    }

    @Override
    public final void run() {
        // Zeroing clipRect sets its width to 0, so the loop normally runs once.
        while (context.clipRect.width() > 0) {
            context.handler.sendEmptyMessage(1);
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            context.clipRect.left = 0;
            context.clipRect.right = 0;
            context.clipRect.top = 0;
            context.clipRect.bottom = 0;
            context.handler.sendEmptyMessage(1);
        }
    }
}
