/*
 * Thread that runs the activity's asset-name loading, keeping that work off the calling thread;
 * start it rather than calling run.
 */
package com.zaldavio.walkbandprem.drummachine;

final class DrumTuneLoadThread extends Thread {
    final DrumTuneInternalActivity activity;

    DrumTuneLoadThread(DrumTuneInternalActivity tuneInternalActivity) {
        activity = tuneInternalActivity;
    }

    @Override
    public final void run() {
        DrumTuneInternalActivity.loadAssetNames(activity);
    }
}
