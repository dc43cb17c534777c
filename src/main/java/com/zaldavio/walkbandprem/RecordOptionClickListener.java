package com.zaldavio.walkbandprem;

import android.content.DialogInterface;

/** The record options dialog. */
final class RecordOptionClickListener implements DialogInterface.OnClickListener {
	final DrumKitActivity activity;

	RecordOptionClickListener(DrumKitActivity activity) {
		this.activity = activity;
	}

	/** 0 records the pads, 1 records sound, 2 saves the pads' pattern. */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			activity.startRecording(0);
		} else if (which == 1) {
			activity.startRecording(3);
		} else if (which == 2) {
			activity.savePattern();
		}
	}
}
