package com.zaldavio.walkbandprem.dumpad;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;

/**
 * Saves the pattern as JSON under the typed name with a .pattern suffix.
 */
final class SavePatternListener implements DialogInterface.OnClickListener {
    final DrumKitActivity activity;
    private final DrumPatternData pattern;
    private final EditText nameInput;

    SavePatternListener(DrumKitActivity activity, DrumPatternData pattern, EditText nameInput) {
        this.activity = activity;
        this.pattern = pattern;
        this.nameInput = nameInput;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DrumPatternData pattern = this.pattern;
        // drumModeView must be a DrumPanelModeView, or the cast throws.
        DrumPanelView panelModeView = ((DrumPanelModeView) this.activity.drumModeView).getDrumPanelView();
        // Trimmed, so surrounding spaces never reach the file name.
        String name = this.nameInput.getText().toString().trim();
        String result = StorageUtils.writeUtf(pattern.toJson(panelModeView).toString(), name, ".pattern");
        // A null result is reported as missing storage; otherwise the saved path is shown.
        if (result != null) {
            Toast.makeText(this.activity, new StringBuilder(String.valueOf(this.activity.getString(R.string.save_to))).append(result).toString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.sdcard_not_exist), Toast.LENGTH_SHORT).show();
        }
    }
}
