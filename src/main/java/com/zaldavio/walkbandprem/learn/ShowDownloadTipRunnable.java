package com.zaldavio.walkbandprem.learn;

import android.view.View;

/**
 * Posted to the download button: once it is laid out, the one-time hint points at it.
 */
final class ShowDownloadTipRunnable implements Runnable {
	final SongsListActivity activity;
	final View view;

	ShowDownloadTipRunnable(SongsListActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		SongsListActivity.showDownloadTip(activity, view);
	}
}
