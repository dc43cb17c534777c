/*
 * Dialog button listener that keeps a reference to the songs list activity and does nothing when
 * clicked.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final MySongsListActivity activity;

	CancelClickListener(MySongsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
