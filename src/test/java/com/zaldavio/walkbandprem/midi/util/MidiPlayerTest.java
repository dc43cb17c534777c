/*
 * Plays a two-track MidiFile through MidiPlayer at a fast tempo and checks, through a
 * ChordEventListener, three things: a seek callback comes first, note events from both tracks
 * arrive merged in tick order, and the end is reported.
 */
package com.zaldavio.walkbandprem.midi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MidiPlayerTest {

	@Test
	public void playsEventsInOrderAndReportsTheEnd() throws Exception {
		MidiTrack first = new MidiTrack(120);
		PitchBendEvent tempo = new PitchBendEvent();
		tempo.setBpm(600); // one tick is 0.83 ms at 120 ticks per quarter
		first.addEvent(tempo);
		first.addEvent(new NoteOnEvent(0, 0, 60, 90));
		first.addEvent(new NoteOffEvent(120, 0, 60, 0));
		MidiTrack second = new MidiTrack(120);
		// The second track's events at ticks 60 and 180 fall between and after the first track's
		// events at 0 and 120.
		second.addEvent(new NoteOnEvent(60, 1, 64, 90));
		second.addEvent(new NoteOffEvent(180, 1, 64, 0));
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		tracks.add(first);
		tracks.add(second);

		// Synchronized because the listener may be called from a thread other than the test's.
		final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch end = new CountDownLatch(1);
		// A one-element array lets the anonymous listener store the flag; countDown happening
		// before await returns makes the write visible to the test thread.
		final boolean[] finished = new boolean[1];
		ChordEventListener listener = new ChordEventListener() {
			@Override
			public void onNoteEvent(int track, MidiEvent event, MidiEvent next) {
				heard.add(track + ":" + ((NoteEvent) event).getType() + ":" + ((NoteEvent) event).getNote());
			}

			@Override
			public void onPlaybackEnd(boolean done) {
				finished[0] = done;
				end.countDown();
			}

			@Override
			public void onPlaybackSeek(boolean fromBeginning, int note) {
				heard.add("start:" + fromBeginning + ":" + note);
			}
		};
		MidiPlayer player = new MidiPlayer(new MidiFile(120, tracks));
		// The same listener is registered once per event class, so both note ons and note offs
		// reach onNoteEvent.
		player.addListener(listener, NoteOnEvent.class);
		player.addListener(listener, NoteOffEvent.class);
		player.start(0);

		assertTrue(end.await(5, TimeUnit.SECONDS));
		assertTrue(finished[0]);
		assertFalse(player.isPlaying());
		// The seek callback comes first, then note ons (type 9) and note offs (type 8) in tick
		// order 0, 60, 120, 180, alternating between the tracks.
		assertEquals("[start:true:60, 0:9:60, 1:9:64, 0:8:60, 1:8:64]", heard.toString());
		// The last event sits at tick 180, so the position has reached at least that.
		assertTrue(player.getPosition() >= 180);
	}
}
