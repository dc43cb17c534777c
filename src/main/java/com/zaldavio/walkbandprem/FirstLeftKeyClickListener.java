/*
 * A click handler that passes every click, from whatever view, to the mode dialog of the window it
 * was built with.
 */
package com.zaldavio.walkbandprem;

import android.view.View;

/**
 * Opens the keyboard-mode dialog.
 */
final class FirstLeftKeyClickListener implements View.OnClickListener {
	final MainWindow window;

	FirstLeftKeyClickListener(MainWindow window) {
		this.window = window;
	}

	@Override
	public final void onClick(View view) {
		MainWindow.showModeDialog(window);
	}
}
