package com.zaldavio.walkbandprem.dumpad;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final DrumKitActivity activity;

    ConfirmDialogListener(DrumKitActivity owner) {
        activity = owner;
    }
    
	/**
	 * Discards the recording whichever button was pressed.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// 清除Pattern
		activity.discardRecording();
	}
}
