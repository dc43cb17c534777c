package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

/**
 * The load dialog's items: built-in tunes or saved tunes.
 */
final class LoadChoiceListener implements DialogInterface.OnClickListener {
	final DrumMachineActivity activity;

	LoadChoiceListener(DrumMachineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onLoadChoice(which);
	}
}
