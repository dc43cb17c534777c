package com.zaldavio.walkbandprem;

import android.view.View;

/**
 * Opens the recordings list, as menu action 8 does.
 */
final class ThirdLeftKeyListener implements View.OnClickListener {
	final MainWindow window;

	ThirdLeftKeyListener(MainWindow window) {
		this.window = window;
	}

	@Override
	public final void onClick(View view) {
		window.handleMenuAction(8);
	}
}
