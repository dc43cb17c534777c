package com.zaldavio.walkbandprem.learn;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zaldavio.walkbandprem.AppSettings;

/**
 * OK on the song list's notice: with "don't show again" checked, the notice is not shown again.
 */
final class RemoveNoticeOkListener implements DialogInterface.OnClickListener {
	final SongsListActivity activity;
	final CheckBox check;

	RemoveNoticeOkListener(SongsListActivity activity, CheckBox check) {
		this.activity = activity;
		this.check = check;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (check.isChecked()) {
			AppSettings.enableLearnModeRemoveNotice(activity.getApplicationContext());
		}
		dialog.dismiss();
	}
}
