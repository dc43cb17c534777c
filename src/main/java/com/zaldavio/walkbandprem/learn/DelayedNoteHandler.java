package com.zaldavio.walkbandprem.learn;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the delayed what-8 messages from playKey and plays that key again as a note off (type 8).
 * noteOff is false here, so no further message is scheduled.
 */
final class DelayedNoteHandler extends Handler {
    final DropAreaController owner;

    DelayedNoteHandler(DropAreaController owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 8) {
            this.owner.playKey(msg.arg1, 8, false);
        }
    }
}
