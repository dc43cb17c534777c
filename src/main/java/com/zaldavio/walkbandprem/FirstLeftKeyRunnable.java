package com.zaldavio.walkbandprem;

/**
 * Shows the keyboard-mode guide on the first left key once it is laid out.
 */
final class FirstLeftKeyRunnable implements Runnable {
	final MainWindow window;

	FirstLeftKeyRunnable(MainWindow window) {
		this.window = window;
	}

	@Override
	public final void run() {
		MainWindow.showKeyboardModeGuide(window, window.firstLeftKey);
	}
}
