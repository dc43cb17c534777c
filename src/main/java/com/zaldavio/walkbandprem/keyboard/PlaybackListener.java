package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.util.ChordEventListener;

public final class PlaybackListener implements ChordEventListener {
	private boolean waitingForStart;
	final MainWindow window;

	private PlaybackListener(MainWindow mainwindow) {
		window = mainwindow;
	}

	public PlaybackListener(MainWindow mainwindow, byte byte0) {
		this(mainwindow);
	}

	@Override
	public final void onNoteEvent(int i, MidiEvent event,
			MidiEvent event1) {
		if (event instanceof NoteEvent) {
			NoteEvent noteevent = (NoteEvent) event;
			noteevent.setState(1);
			// After a seek, move the keyboard to the first note that is played
			if (waitingForStart && (noteevent instanceof NoteOnEvent)) {
				// Aim two semitones below the note so it isn't at the very edge. For example, note
				// 60 (key 39) scrolls to the slot of key 37, and anything at key 2 or below scrolls
				// to the first slot.
				int j = noteevent.keyIndex - 2;
				if (j > 0) {
					window.primaryKeyboard
							.scrollToKey(KeyboardBase.noteToKeyIndex(j));
				} else {
					window.primaryKeyboard.scrollToKey(0);
				}
				// Only the first note-on after a seek moves the keyboard.
				waitingForStart = false;
			}
			window.playNote(noteevent);
		}
	}

	@Override
	public final void onPlaybackEnd(boolean flag) {
		window.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onPlaybackSeek(boolean flag, int i) {
		// Arms the scroll so the next note-on repositions the keyboard.
		waitingForStart = true;
	}
}
