/*
 * Calls the activity's shared dialog-dismissed handler whenever the preset dialog closes, however
 * it is closed.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

final class PresetDialogDismissListener implements DialogInterface.OnDismissListener {

    final DrumMachineActivity activity;

    PresetDialogDismissListener(DrumMachineActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }
}
