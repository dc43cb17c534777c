/*
 * Restores the activity's pending state when run; pendingState is read at run time, not at
 * construction, so the latest value applies.
 */
package com.zaldavio.walkbandprem.drummachine;

final class DrumMachineRefreshTask implements Runnable {
    final DrumMachineActivity activity;

    DrumMachineRefreshTask(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void run() {
        DrumMachineActivity.restoreState(activity, activity.pendingState);
    }
}
