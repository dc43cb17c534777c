/*
 * Shared fields for a loaded recording, including the PianoStatus read from its file.
 */
package com.zaldavio.walkbandprem.recording;

public abstract class Recording {
	public long timestamp;
	protected long startTime;
	public String title;
	public String path;
	public int eventCount;
	public int program;
	public PianoStatus settings;
}
