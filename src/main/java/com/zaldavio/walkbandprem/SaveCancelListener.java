/*
 * Cancel listener for a DrumKitActivity dialog; a cancel, such as the back key, goes straight to
 * the activity's resetState and nothing else runs.
 */
package com.zaldavio.walkbandprem;

import android.content.DialogInterface;

final class SaveCancelListener implements DialogInterface.OnCancelListener {
	final DrumKitActivity activity;

	SaveCancelListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the save dialog discards the take.
	 */
	public final void onCancel(DialogInterface dialog) {
		this.activity.resetState();
	}
}
