/*
 * Maps the chosen dialog row to a drum mode. Row 0 sets mode 0 and calls access$2100 with 0, row 1
 * sets mode 3 and calls it with 2, row 2 opens more modes, and any other row does nothing.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.content.DialogInterface;

final class ModeDialogListener implements DialogInterface.OnClickListener {
	final DrumKitActivity activity;

	ModeDialogListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			this.activity.drumMode = 0;
			DrumKitActivity.access$2100(this.activity, 0);
		} else if (which == 1) {
			this.activity.drumMode = 3;
			DrumKitActivity.access$2100(this.activity, 2);
		} else if (which == 2) {
			this.activity.showMoreModes();
		}
	}
}
