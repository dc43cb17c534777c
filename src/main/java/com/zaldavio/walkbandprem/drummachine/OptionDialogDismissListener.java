/*
 * Calls the activity's shared dialog-dismissed handler whenever the option dialog closes, however
 * it is closed.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

final class OptionDialogDismissListener implements DialogInterface.OnDismissListener {
    final DrumMachineActivity activity;

    OptionDialogDismissListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }
}
