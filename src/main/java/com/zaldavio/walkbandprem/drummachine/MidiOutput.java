package com.zaldavio.walkbandprem.drummachine;

/**
 * Where DrumTuneView sends the notes it plays while they are being recorded.
 */
interface MidiOutput {
	void sendNote(int note, int channel, int velocity, int pointerId);
}
