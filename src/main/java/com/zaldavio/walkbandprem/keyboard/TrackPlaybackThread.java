/*
 * Plays one track's notes in order on its own thread, timed from the thread's start, then tells
 * the shared player that it has finished.
 */
package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

final class TrackPlaybackThread extends Thread {
	private final NoteEvent notes[];
	private final TrackPlayer owner;

	TrackPlaybackThread(TrackPlayer trackplayer, NoteEvent anoteevent[]) {
		super();
		owner = trackplayer;
		notes = anoteevent;
	}

	@Override
	public final void run() {
		int count = notes.length;
		int i = 0;
		long timestamp = System.currentTimeMillis();
		
		try {
			// Play each note once its time since the start has passed
			while (owner.running && i < count) {
				NoteEvent note = notes[i];
				// Checked every 5 ms, so a note with tick 500 plays on the first poll after more
				// than 500 ms have elapsed.
				if (System.currentTimeMillis() - timestamp > note.tick) {
					owner.window.playNote(note);
					i++;
				}
				sleep(5L);
			}
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		} finally {
			// A class-wide lock shared by all track threads guards the count; the last thread to
			// finish sends message 1.
			synchronized (TrackPlaybackThread.class) {
				owner.finishedCount++;
				if (owner.finishedCount == owner.trackCount) {
					owner.window.handler.sendEmptyMessage(1);
				}
			}
		}
	}
}
