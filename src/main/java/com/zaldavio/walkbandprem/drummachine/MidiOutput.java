package com.zaldavio.walkbandprem.drummachine;

/**
 * Where DrumTuneView sends the notes it plays, when an outside MIDI output is attached.
 */
interface MidiOutput {
	void sendNote(int note, int status, int velocity, int pointerId);
}
