package com.zaldavio.walkbandprem.learn;

/**
 * One step of a lesson: type 0 plays the notes (MIDI numbers) with value as velocity, type 4 sets
 * the time between steps to value ms, type 3 ends the lesson.
 */
final class PlayStep {
	int type;
	int[] notes;
	int value;

	PlayStep(int type, int[] notes, int value) {
		this.type = type;
		this.notes = notes;
		this.value = value;
	}
}
