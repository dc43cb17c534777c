/*
 * Handles the download hint's OK: it closes the popup and marks the hint as shown. Unlike
 * DownloadTipClickListener, it does not open the download screen.
 */
package com.zaldavio.walkbandprem.learn;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnDismissListener;

/**
 * The hint's OK closes it for good.
 */
final class DownloadTipDismissListener implements OnDismissListener {
	final SongsListActivity activity;

	DownloadTipDismissListener(SongsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.downloadTipPopup.dismiss();
		// The same key as DownloadTipClickListener, so either way of closing marks the one hint.
		ClingPopup.setShown(activity.getApplicationContext(), "learn_download_more_songs");
	}
}
