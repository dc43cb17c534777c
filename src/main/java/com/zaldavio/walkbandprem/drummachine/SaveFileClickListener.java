/*
 * Saves the activity's current tune as a UTF-8 JSON file named after the typed text plus .pat in
 * the drum tune directory. Before serializing, it stamps the tune with the measure count and beat
 * mode from app settings and the activity's instrument index, so the file carries the settings in
 * force at save time. Each outcome ends in a toast: success, storage trouble, or an empty name.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveFileClickListener implements DialogInterface.OnClickListener {
    final DrumMachineActivity activity;
    /**
     * Text field holding the name the user typed; read only when the button is clicked.
     */
    private final EditText nameInput;

    SaveFileClickListener(DrumMachineActivity activity2, EditText input) {
        activity = activity2;
        nameInput = input;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        int measureNum = AppSettings.getDrumMachineMeasureNum(activity);
        int beatMode = AppSettings.getMetronomeMode(activity);
        activity.currentTune.setMeasureNum(measureNum);
        activity.currentTune.setBeatMode(beatMode, false);
        activity.currentTune.setInstrumentIndex(activity.getInstrumentIndex());
        Gson gson = new Gson();
        // The copied settings must be set before this call, since Gson serializes the tune as it
        // stands.
        String jsonText = gson.toJson(activity.currentTune).trim();
        String dir = StorageUtils.getDrumTuneDir();
        String fileName = new StringBuilder(String.valueOf(nameInput.getText().toString().trim())).append(".pat")
                .toString();
        // Example: a blank or all-space name trims to empty, giving ".pat" of length 4, which
        // fails this test and shows the empty-name toast; a missing directory is reported ahead of
        // that.
        if ((dir != null) && (fileName.length() > ".pat".length())) {
            FileOutputStream fos = null;
            try {
                // The directory string is joined with no separator, so it is expected to end with
                // one; an existing file of that name is overwritten.
                fos = new FileOutputStream(new StringBuilder(String.valueOf(dir)).append(fileName).toString());
                fos.write(jsonText.getBytes("UTF-8"));
                // The success toast appears only after the write returns. Failures are logged
                // and reported with a toast.
                Toast.makeText(activity, R.string.save_succese, Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.check_sdcard, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.check_sdcard, Toast.LENGTH_SHORT).show();
            } finally {
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } else {
            if (dir == null)
                Toast.makeText(activity, R.string.check_sdcard, Toast.LENGTH_SHORT).show();
            else {
                Toast.makeText(activity, R.string.emptry_file_name, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
