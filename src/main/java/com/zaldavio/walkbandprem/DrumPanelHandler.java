package com.zaldavio.walkbandprem;

import android.os.Handler;
import android.os.Message;

/**
 * Lights the pads a demo pattern plays: code 123 with the pad's sound index in arg1.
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
        default:
            super.handleMessage(msg);
        }
    }

}
