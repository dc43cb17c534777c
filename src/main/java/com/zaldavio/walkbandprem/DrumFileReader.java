package com.zaldavio.walkbandprem;

import com.zaldavio.walkbandprem.recording.KeyboardRecorder;

/**
 * Reads a saved pad take for playback.
 */
final class DrumFileReader {
	private DrumFileReader() {
	}

	/** Returns the take's recorder, or null when the file holds no events. */
	static KeyboardRecorder read(String path, DrumKitActivity activity) {
		KeyboardRecorder recorder = new KeyboardRecorder(activity, false, false);
		recorder.loadFile(path);
		return recorder.events == null ? null : recorder;
	}
}
