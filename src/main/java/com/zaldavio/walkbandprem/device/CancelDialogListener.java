/*
 * Click listener for the detail dialog's negative button; it takes no action, so the dialog simply
 * closes.
 */
package com.zaldavio.walkbandprem.device;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final MidiDeviceListActivity activity;
    
	CancelDialogListener(MidiDeviceListActivity dla) {
		activity = dla;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing - let the dialog be dismissed
    }
}
