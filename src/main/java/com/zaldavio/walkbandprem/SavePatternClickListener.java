/*
 * Saves a drum pattern under the name typed in the dialog, trimmed of surrounding whitespace. The
 * pattern is turned into JSON against the activity's drum panel and written by
 * StorageUtils.writeUtf with the suffix .pattern. A short toast then reports where it was saved,
 * or that storage is missing.
 */
package com.zaldavio.walkbandprem;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;


final class SavePatternClickListener implements DialogInterface.OnClickListener {
    final DrumKitActivity activity;
    private final DrumPattern pattern;
    private final EditText nameInput;

    SavePatternClickListener(DrumKitActivity activity, DrumPattern pattern, EditText nameInput) {
        this.activity = activity;
        this.pattern = pattern;
        this.nameInput = nameInput;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DrumPattern pattern = this.pattern;
        DrumPanelView panelModeView = this.activity.drumPanel;
        String name = this.nameInput.getText().toString().trim();
        String result = StorageUtils.writeUtf(pattern.toJson(panelModeView).toString(), name, ".pattern");
        // A non-null result from writeUtf is appended to the "save to" text; null is shown as the
        // storage-missing message.
        if (result != null) {
            Toast.makeText(this.activity, new StringBuilder(String.valueOf(this.activity.getString(R.string.save_to))).append(result).toString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.sdcard_not_exist), Toast.LENGTH_SHORT).show();
        }
    }
}
