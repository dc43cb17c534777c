/*
 * Plays RecordLedView's frames once, 500 ms apart, then posts message 2, which calls the view's
 * AnimationEndListener.
 */
package com.zaldavio.walkbandprem.ui;

import android.os.Handler;
import android.os.Message;

final class LedFrameHandler extends Handler {
    final RecordLedView owner;

    LedFrameHandler(final RecordLedView ledView) {
        super();
        this.owner = ledView;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
        default:
            break;

        case 2:
            // There is no null check here, so the listener must be set before the last frame is
            // shown.
            this.owner.listener.onAnimationEnd();
            break;

        case 1:
            this.owner.setImageBitmap(this.owner.frames[this.owner.frameIndex]);
            this.owner.invalidate();
            final RecordLedView recordLedView = this.owner;
            recordLedView.frameIndex = recordLedView.frameIndex + 1;
            // With six frames, they show at 0 ms through 2500 ms; after the sixth, frameIndex is
            // 6, so message 2 is posted at once instead of another tick.
            if (this.owner.frameIndex == this.owner.frames.length) {
                this.owner.frameHandler.sendEmptyMessage(2);
            } else if (this.owner.running) {
                this.owner.frameHandler.sendEmptyMessageDelayed(1, 500L);
            }
            break;
        }
    }
}
