package com.zaldavio.walkbandprem.synth.drumpad;

public enum EditAction {
	MOVE, // move note to another position
	DELETE, // delete selected note(s)
	VELOCITY, // adjust volume for selected note(s)
	LENGTH, // adjust length for selected note(s)
	COPY, // copy selected note(s)
	PASTE, // paste copied note(s)
	CREATE, // create note
	/**
	 * EditMenu calls the editor only for actions other than NONE.
	 */
	NONE, // no action should be taken
}
