/*
 * Calls the activity's shared dialog-dismissed handler whenever the save dialog closes, however it
 * is closed.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

final class SaveDialogDismissListener implements DialogInterface.OnDismissListener {
    final DrumMachineActivity activity;

    SaveDialogDismissListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }
}
