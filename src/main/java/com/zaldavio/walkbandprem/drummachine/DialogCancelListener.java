/*
 * Runs the activity's save-dialog close step when the dialog is cancelled, so back-press or
 * outside-touch ends the same way as a button.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DrumMachineActivity activity;

    DialogCancelListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DrumMachineActivity.onSaveDialogClosed(activity);
    }
}
