/*
 * Dismiss path of the random-load tip popup: it records the same shown key and runs the same
 * after-close step as the confirm button, but loads no tune.
 */
package com.zaldavio.walkbandprem.drummachine;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnDismissListener;

final class RandomLoadDialogListener implements OnDismissListener {
    final DrumMachineActivity activity;

    RandomLoadDialogListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onDismiss() {
        activity.clingPopup.dismiss();
        ClingPopup.setShown(activity.getApplicationContext(), "drum_machine_random_load");
        DrumMachineActivity.onRandomLoadClingClosed(activity);
    }
}
