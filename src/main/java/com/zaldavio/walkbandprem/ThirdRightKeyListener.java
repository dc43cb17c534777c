package com.zaldavio.walkbandprem;

import android.view.View;

/**
 * Turns the metronome on or off, as menu action 11 does.
 */
final class ThirdRightKeyListener implements View.OnClickListener {
	final MainWindow window;

	ThirdRightKeyListener(MainWindow window) {
		this.window = window;
	}

	@Override
	public final void onClick(View view) {
		window.handleMenuAction(11);
	}
}
