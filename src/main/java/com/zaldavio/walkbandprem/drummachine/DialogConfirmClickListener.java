/*
 * Runs the activity's save-dialog close step for any dialog button, since the which argument is
 * ignored, sharing one cleanup with the cancel path.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

final class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    final DrumMachineActivity activity;

    DialogConfirmClickListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DrumMachineActivity.onSaveDialogClosed(activity);
    }
}
