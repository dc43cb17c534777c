package com.zaldavio.walkbandprem.synth;

import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The song's first track that plays no instrument: it holds the time signatures and tempi. A song
 * without one gets a new, empty track.
 */
public final class TempoTrack extends SynthTrack {

	public TempoTrack(MidiTrack track, int resolution) {
		super(track != null ? track : new MidiTrack(resolution));
	}

	/**
	 * The time signatures in tick order; a track without one yields a single 4/4 bar at tick 0.
	 */
	public Iterator<ChannelEvent> eventIterator() {
		List<ChannelEvent> signatures = new ArrayList<ChannelEvent>();
		for (MidiEvent e : track.getEvents()) {
			if (e instanceof ChannelEvent) {
				signatures.add((ChannelEvent) e);
			}
		}
		if (signatures.isEmpty()) {
			ChannelEvent ts = new ChannelEvent();
			ts.setTimeSignature(4, 4, SynthUtils.getBeatResolution(4), 8);
			ts.setResolution(track.getResolution());
			signatures.add(ts);
		}
		return signatures.iterator();
	}

	/** The last time signature, as addBars wants it: {beats, unit}. */
	public int[] getSignature() {
		ChannelEvent last = null;
		for (Iterator<ChannelEvent> it = eventIterator(); it.hasNext();) {
			last = it.next();
		}
		return new int[] { last.getBeatCount(), last.getDenominator() };
	}

	/** The last tempo in beats per minute, 120 without one. */
	public int getBpm() {
		float bpm = 120f;
		for (MidiEvent e : track.getEvents()) {
			if (e instanceof PitchBendEvent) {
				bpm = ((PitchBendEvent) e).getBpm();
			}
		}
		return Math.round(bpm);
	}
}
