/*
 * Drives TrackStatusIconView's blink loop: each message 1 shows the next of two frames, then posts
 * itself again 500 ms later while the view's running flag is set.
 */
package com.zaldavio.walkbandprem.ui;

import android.os.Handler;
import android.os.Message;

final class IconFrameHandler extends Handler {
    final TrackStatusIconView owner;

    IconFrameHandler(final TrackStatusIconView iconView) {
        super();
        this.owner = iconView;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
        default:
            break;

        case 1:
            final TrackStatusIconView iconView = this.owner;
            // The index wraps before use: 0 shows frames[0] and becomes 1, 1 shows frames[1] and
            // becomes 2, then 2 % 2 gives 0 again.
            iconView.frameIndex = iconView.frameIndex % 2;
            this.owner.setImageBitmap(this.owner.frames[this.owner.frameIndex]);
            this.owner.invalidate();
            iconView.frameIndex++;
            if (this.owner.running) {
                this.owner.frameHandler.sendEmptyMessageDelayed(1, 500L);
            }
            break;
        }
    }
}
