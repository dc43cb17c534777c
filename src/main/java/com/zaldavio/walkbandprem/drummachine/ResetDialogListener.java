/*
 * Dismiss path of the reset popup: closes it without touching the tune, so dismissing keeps the
 * current pattern.
 */
package com.zaldavio.walkbandprem.drummachine;

import com.zaldavio.walkbandprem.ui.OnDismissListener;

final class ResetDialogListener implements OnDismissListener {
    final DrumMachineActivity activity;

    ResetDialogListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onDismiss() {
        activity.clingPopup.dismiss();
    }
}
