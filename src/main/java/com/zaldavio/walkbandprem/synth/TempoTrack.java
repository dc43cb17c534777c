package com.zaldavio.walkbandprem.synth;

import com.zaldavio.walkbandprem.midi.MidiTrack;

/**
 * The song's first track that plays no instrument: it holds the time signatures and tempi. A song
 * without one gets a new, empty track.
 */
public final class TempoTrack extends SynthTrack {

	public TempoTrack(MidiTrack track, int resolution) {
		super(track != null ? track : new MidiTrack(resolution));
	}
}
