/*
 * Loads the saved tune at the clicked position: which indexes the list given at construction, so
 * that list must keep the dialog's item order.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

/**
 * The saved-tune dialog: a click loads that .pat file.
 */
final class TuneFileClickListener implements DialogInterface.OnClickListener {
	final DrumMachineActivity activity;
	private final List<File> files;

	TuneFileClickListener(DrumMachineActivity activity, List<File> files) {
		this.activity = activity;
		this.files = files;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.loadTuneFile(files.get(which).getPath());
	}
}
