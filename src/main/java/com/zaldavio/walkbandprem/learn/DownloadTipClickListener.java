package com.zaldavio.walkbandprem.learn;

import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.OnButtonClickListener;

/**
 * A tap on the highlighted download button closes the hint for good and opens the download screen.
 */
final class DownloadTipClickListener implements OnButtonClickListener {
	final SongsListActivity activity;

	DownloadTipClickListener(SongsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClick() {
		activity.downloadTipPopup.dismiss();
		ClingPopup.setShown(activity.getApplicationContext(), "learn_download_more_songs");
		activity.songListController.openDownloadMoreSongs();
	}
}
