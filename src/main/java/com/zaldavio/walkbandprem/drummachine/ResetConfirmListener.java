/*
 * Confirm button of the reset popup: resets the current tune first, then closes the popup.
 */
package com.zaldavio.walkbandprem.drummachine;

import com.zaldavio.walkbandprem.ui.OnButtonClickListener;

final class ResetConfirmListener implements OnButtonClickListener {
    final DrumMachineActivity activity;

    ResetConfirmListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onButtonClick() {
        activity.resetTune();
        activity.clingPopup.dismiss();
    }
}
