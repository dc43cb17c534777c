/*
 * Save button handler that trims the typed name and passes it to the activity's tune saver with
 * the DrumTuneFile/ subfolder, then runs the same save-dialog close step as the cancel and confirm
 * listeners. It does no empty-name check of its own.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveNameClickListener implements DialogInterface.OnClickListener {
    final DrumMachineActivity activity;
    private final EditText nameInput;

    SaveNameClickListener(DrumMachineActivity activity2, EditText input) {
        activity = activity2;
        nameInput = input;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        String fileName = nameInput.getText().toString().trim();
        activity.tuneSaver.save(fileName, "DrumTuneFile/");
        DrumMachineActivity.onSaveDialogClosed(activity);
    }
}
