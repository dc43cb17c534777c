package com.zaldavio.walkbandprem.dumpad;

import android.content.DialogInterface;

final class DrumKitCancelListener implements DialogInterface.OnCancelListener {
	final DrumKitActivity activity;

	DrumKitCancelListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the loading dialog hands off to onLoadingCancel.
	 */
	public final void onCancel(DialogInterface dialog) {
		this.activity.onLoadingCancel();
	}
}
