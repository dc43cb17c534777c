package com.zaldavio.walkbandprem;

import android.os.Handler;
import android.os.Message;

/**
 * Lights the pads a demo pattern plays (code 123) and plays the pads' beat loops (code 158 from
 * PatternManager's thread, level in arg2); arg1 is the pad's sound index.
 */
final class DrumPanelHandler extends Handler {
    final DrumPanelView panel;

    DrumPanelHandler(DrumPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 123:
            panel.items[msg.arg1].startFade();
            break;
        case 158:
            panel.items[msg.arg1].playLoopStep(msg.arg1, msg.arg2);
            break;
        default:
            super.handleMessage(msg);
        }
    }

}
