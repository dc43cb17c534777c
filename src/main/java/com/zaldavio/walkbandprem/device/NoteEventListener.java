/*
 * Receives note-on and note-off events forwarded from a connected device's event handler.
 */
package com.zaldavio.walkbandprem.device;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

public interface NoteEventListener {
	void onNoteOn(NoteEvent e);
	void onNoteOff(NoteEvent e);
}
