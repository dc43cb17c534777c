/*
 * Confirm button of the random-load tip popup: loads a random tune, closes the popup, records that
 * the tip under key drum_machine_random_load was shown, then lets the activity run its after-close
 * step.
 */
package com.zaldavio.walkbandprem.drummachine;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnButtonClickListener;

final class RandomLoadConfirmListener implements OnButtonClickListener {
    final DrumMachineActivity activity;

    RandomLoadConfirmListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onButtonClick() {
        DrumMachineActivity.loadRandomTune(activity);
        activity.clingPopup.dismiss();
        ClingPopup.setShown(activity.getApplicationContext(), "drum_machine_random_load");
        DrumMachineActivity.onRandomLoadClingClosed(activity);
    }
}
