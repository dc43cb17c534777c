package com.zaldavio.walkbandprem.recording;

public abstract class Recording {
	public long timestamp;
	protected long duration;
	public String title;
	public String path;
	public int bpm;
	public int tempo;
	public PianoStatus settings;
}
