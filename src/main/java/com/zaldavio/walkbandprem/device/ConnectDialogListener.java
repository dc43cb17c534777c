/*
 * Handles the positive button of the device detail dialog. It disconnects or connects the device
 * according to the state captured when the dialog was built, shows a toast with the outcome, and
 * then redraws the device list.
 */
package com.zaldavio.walkbandprem.device;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;

final class ConnectDialogListener implements DialogInterface.OnClickListener {

    final MidiDeviceListActivity activity;
	/**
	 * Captured when the dialog was built and not checked again at click time.
	 */
	private final boolean wasConnected;
    private final MidiDriver driver;
    private final MidiDevice device;

    ConnectDialogListener(MidiDeviceListActivity dla, boolean w, MidiDriver d, MidiDevice dev) {
    	activity = dla;
        wasConnected = w;
        driver = d;
        device = dev;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	if (wasConnected) {
    		driver.disconnect(device);
    		Toast.makeText(activity, R.string.midi_device_disconnect_success, Toast.LENGTH_SHORT).show();
    	} else {
            // The driver returns the device's connect result, where 0 means success.
            if (driver.attachOutput(device) == 0)
            	Toast.makeText(activity, R.string.midi_device_connect_success, Toast.LENGTH_SHORT).show();
            else
            	Toast.makeText(activity, R.string.midi_device_connect_fail, Toast.LENGTH_SHORT).show();
    	}
    	// Needed so the row's status text picks up the changed connected flag.
    	activity.devicePanel.refresh();
    }
}
