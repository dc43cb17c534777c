/*
 * Receives the PatternModel it should use to play the kit's pads.
 */
package com.zaldavio.walkbandprem;

public interface PatternModelSink {
	void setPatternModel(PatternModel pattern);
}
