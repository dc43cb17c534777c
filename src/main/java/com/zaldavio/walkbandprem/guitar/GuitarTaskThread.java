package com.zaldavio.walkbandprem.guitar;

/**
 * Runs a GuitarActivity task off the main thread: task 2 loads the chord list.
 */
final class GuitarTaskThread extends Thread {
	int task;
	final GuitarActivity activity;

	GuitarTaskThread(GuitarActivity activity, int task) {
		this.activity = activity;
		this.task = task;
	}

	public final void run() {
		if (task == 2) {
			activity.loadChordsList();
		}
	}
}
