/*
 * A thread that calls updateChordsList when built with mode 2 and does nothing for any other mode.
 */
package com.zaldavio.walkbandprem.bass;

final class ModeSwitchThread extends Thread {
    int mode;
    final BassActivity activity;

    ModeSwitchThread(BassActivity bassActivity, int i) {
        this.activity = bassActivity;
        this.mode = i;
    }

    public final void run() {
        if (this.mode == 2) {
            this.activity.updateChordsList();
        }
    }
}
