/*
 * Calls the activity's shared dialog-dismissed handler whenever the tune dialog closes, however it
 * is closed.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

final class TuneDialogDismissListener implements DialogInterface.OnDismissListener {
    final DrumMachineActivity activity;

    TuneDialogDismissListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }
}
