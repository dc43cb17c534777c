package com.zaldavio.walkbandprem;

/**
 * Where pad notes go out as MIDI on channel 9: type 9 is note-on, 8 note-off.
 */
public interface DrumMachine {
	void sendMidiEvent(int note, int type, int velocity, int pointerId);

	void scheduleNoteOff(int note);
}
