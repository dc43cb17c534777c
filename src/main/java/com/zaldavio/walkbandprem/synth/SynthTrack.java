/*
 * Base for synth tracks: it wraps a MidiTrack, adds events straight to it, and leaves the playback
 * and mute hooks as no-ops for subclasses to override.
 */
package com.zaldavio.walkbandprem.synth;

import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;

/**
 * 合成器的track基类
 */
public class SynthTrack {
	protected MidiTrack track;

	public SynthTrack(MidiTrack track) {
		this.track = track;
	}

	public void applyEvent(MidiEvent e) {
		track.addEvent(e);
	}

	public void setListener(TrackListener l) {
		// noop
	}

	public void handleEvent(MidiEvent e) {
		// noop
	}

	public final MidiTrack getTrack() {
		return track;
	}

	/**
	 * Never silenced here, so the player listener forwards every event to handleEvent.
	 */
	public boolean isSilenced() {
		return false;
	}

	public void mute() {
		// noop
	}

	public void unmute() {
		// noop
	}

	public void commit() {
		// noop
	}

	public void release() {
		// noop
	}

	public int getProgramNumber() {
		return 0;
	}
}
