package com.zaldavio.walkbandprem.learn;

import android.content.DialogInterface;
import android.content.Intent;

import com.zaldavio.walkbandprem.DMCAActivity;

/**
 * The notice's second button opens the page that tells how to have a song removed.
 */
final class RemoveNoticeGetListener implements DialogInterface.OnClickListener {
	final SongsListActivity activity;

	RemoveNoticeGetListener(SongsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, DMCAActivity.class));
	}
}
