/*
 * Calls the activity's shared dialog-dismissed handler whenever the load dialog closes, by button,
 * cancel or code.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

final class LoadDialogDismissListener implements DialogInterface.OnDismissListener {
    final DrumMachineActivity activity;

    LoadDialogDismissListener(DrumMachineActivity drumMachineActivity) {
        activity = drumMachineActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }
}
