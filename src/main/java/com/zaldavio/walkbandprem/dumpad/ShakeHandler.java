/*
 * Runs on the looper of the thread that built its ShakeView and turns message codes into work.
 * Code 0 starts a ShakeRunnable and code 2 a HalationRunnable on the view's executor, and code 1
 * requests a redraw.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.RejectedExecutionException;

final class ShakeHandler extends Handler {
    ShakeHandler(ShakeView context) {
        this.context = context;
    }

    private ShakeView context;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Code 0 is skipped once the executor is shut down. Rejected tasks are dropped
            // silently for both 0 and 2, so the animation just does not run.
            if (!context.executor.isShutdown()) {
                try {
                    context.executor.execute(new ShakeRunnable(context));
                } catch (RejectedExecutionException e) {
                }
            }
            break;
        case 1:
            context.postInvalidate();
            break;
        case 2:
            try {
                context.executor.execute(new HalationRunnable(context));
            } catch (RejectedExecutionException e) {
            }
            break;
        default:
            break;
        }
    }

}
