/*
 * Starts one thread for each track of the window's current playback. Each thread increments the
 * finished count, and the last one signals the window's handler with message 1. stop only clears
 * the running flag, which each thread checks on every 5 ms poll.
 */
package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;

import java.util.Iterator;

public final class TrackPlayer {
	int trackCount;
	int finishedCount;
	final MainWindow window;
	boolean running;

	public TrackPlayer(MainWindow mainwindow) {
		window = mainwindow;
		trackCount = 0;
		finishedCount = 0;
	}

	public final void start() {
		if (window.playback != null) {
			running = true;
			trackCount = 0;
			finishedCount = 0;
			trackCount = window.playback.tracks.size();
			// One playback thread per track
			for (Iterator iterator = window.playback.tracks.iterator();
					iterator.hasNext();) {
				NoteEvent[] anoteevent = (NoteEvent[]) iterator.next();
				(new TrackPlaybackThread(this, anoteevent)).start();
			}

			// With no tracks, no thread would ever signal, so the end is signalled here at once.
			if (trackCount == 0) {
				window.handler.sendEmptyMessage(1);
			}
		}
	}

	public final void stop() {
		running = false;
	}
}
