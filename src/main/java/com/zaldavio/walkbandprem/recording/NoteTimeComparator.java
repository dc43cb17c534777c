/*
 * Orders NoteEvent objects by tick and then by type, for sorting loaded piano tracks.
 */
package com.zaldavio.walkbandprem.recording;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

import java.util.Comparator;

final class NoteTimeComparator implements Comparator {
	final PerfectPianoRecording recording;
	
	NoteTimeComparator(PerfectPianoRecording recording) {
		this.recording = recording;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		NoteEvent event1 = (NoteEvent) obj1;
		NoteEvent event2 = (NoteEvent) obj2;
		long delta = event1.tick - event2.tick;
        // At equal ticks the lower type sorts first, so type 8 comes before type 9.
        return delta != 0 ? (int) delta : event1.getType() - event2.getType();
	}
}
