package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

/**
 * The option dialog's items: a measure count and beat mode each.
 */
final class OptionClickListener implements DialogInterface.OnClickListener {
	final DrumMachineActivity activity;

	OptionClickListener(DrumMachineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onOptionChoice(which);
		dialog.dismiss();
	}
}
