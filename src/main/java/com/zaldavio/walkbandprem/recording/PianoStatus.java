/*
 * Mutable holder for four piano settings, defaulting to 1, 0, 23, 23.
 */
package com.zaldavio.walkbandprem.recording;

public final class PianoStatus {
	public int pianoMode = 1;
	public int pianoWidth = 0;
	public int piano1Left = 23;
	public int piano2Left = 23;

}
