/*
 * Adds access to the Recorder on top of the playback controls.
 */
package com.zaldavio.walkbandprem.keyboard;

import com.zaldavio.walkbandprem.PlaybackControl;
import com.zaldavio.walkbandprem.recording.Recorder;

public interface KeyboardSettingsProvider extends PlaybackControl {

	Recorder getRecorder();
}
