package com.zaldavio.walkbandprem;

import android.view.View;

/**
 * Stops the recording or the playback; a recording then offers to be saved.
 */
final class StopKeyClickListener implements View.OnClickListener {
	final MainWindow window;

	StopKeyClickListener(MainWindow window) {
		this.window = window;
	}

	@Override
	public final void onClick(View view) {
		window.stopRecording(false);
	}
}
