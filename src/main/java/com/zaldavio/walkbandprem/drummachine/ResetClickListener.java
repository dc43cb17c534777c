/*
 * Click handler that loads a random tune into the activity on every click of its view.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final DrumMachineActivity activity;

    ResetClickListener(DrumMachineActivity val) {
        activity = val;
    }

    public final void onClick(View v) {
        DrumMachineActivity.loadRandomTune(activity);
    }
}
