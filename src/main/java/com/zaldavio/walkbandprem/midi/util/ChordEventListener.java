package com.zaldavio.walkbandprem.midi.util;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;

/**
 * Receives what a MidiPlayer plays, on the player's thread.
 */
public interface ChordEventListener {
	/**
	 * An event is due: track is its track's index in the file, next the event after it in that
	 * track (null at the end of the track).
	 */
	void onNoteEvent(int track, MidiEvent event, MidiEvent next);

	/** Playback ended: finished is true at the end of the file, false when stopped. */
	void onPlaybackEnd(boolean finished);

	/**
	 * Playback starts or resumes: fromBeginning is true at tick 0, note is the number of the next
	 * note to sound (0 when none is left).
	 */
	void onPlaybackSeek(boolean fromBeginning, int note);
}
