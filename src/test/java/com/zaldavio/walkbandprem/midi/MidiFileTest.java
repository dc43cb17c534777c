/*
 * Checks MidiFile against its own output and against hand-built bytes. A two-track song is saved
 * to a temporary file and read back, while header, readOneTrack and concat assemble small byte
 * arrays that are parsed from memory. Beyond event order and fields, the tests cover releasing the
 * file after a read, running status, a zero-velocity note on, and input that must either throw
 * IOException or yield no tracks.
 */
package com.zaldavio.walkbandprem.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.ControlEvent;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.event.meta.TextEvent;
import com.zaldavio.walkbandprem.recording.PerfectPianoRecording;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MidiFileTest {
	/**
	 * TemporaryFolder gives each test a new folder, which JUnit deletes after the test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void savedFileReadsBackTheSameEvents() throws IOException {
		MidiTrack tempo = new MidiTrack(120);
		ChannelEvent ts = new ChannelEvent();
		ts.setTimeSignature(3, 8, 24, 8);
		PitchBendEvent bpm = new PitchBendEvent();
		bpm.setBpm(100);
		tempo.addEvent(ts);
		tempo.addEvent(bpm);
		tempo.addEvent(new TextEvent(0, 0, "perfect_piano_mode1"));
		MidiTrack notes = new MidiTrack(120);
		notes.addEvent(new ControlChangeMessage(2, 33));
		// added out of order: the track keeps them by tick, and in the order added within a tick
		notes.addEvent(new NoteOffEvent(300, 2, 64, 0));
		notes.addEvent(new NoteOnEvent(0, 2, 60, 90));
		notes.addEvent(new NoteOnEvent(200, 2, 64, 100));
		notes.addEvent(new NoteOffEvent(200, 2, 60, 0));
		notes.addEvent(new ControlEvent(0, 72));
		// The delta from tick 300 is 69700, which is above 16383, so it needs a three-byte
		// variable-length quantity for the read to land on tick 70000.
		notes.addEvent(new NoteOnEvent(70000, 2, 67, 127));
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		tracks.add(tempo);
		tracks.add(notes);
		File file = dir.newFile("song.mid");
		new MidiFile(120, tracks).save(file);

		MidiFile read = new MidiFile(file);
		assertEquals(2, read.getTrackCount());
		assertEquals(120, read.getDivision());
		List<MidiEvent> t0 = read.getTracks().get(0).getEvents();
		assertEquals(3, t0.size());
		assertTrue(t0.get(0) instanceof ChannelEvent);
		assertEquals(100f, ((PitchBendEvent) t0.get(1)).getBpm(), 0.001f);
		assertEquals("perfect_piano_mode1", ((TextEvent) t0.get(2)).getText());

		List<MidiEvent> t1 = read.getTracks().get(1).getEvents();
		// Expected order after sorting: tick 0 holds the ControlChangeMessage, the note on 60 and
		// the ControlEvent in the order added. Tick 200 holds the note on 64 before the note off
		// 60 because it was added first, and ticks 300 and 70000 follow.
		String[] kinds = { "ControlChangeMessage", "NoteOnEvent", "ControlEvent", "NoteOnEvent", "NoteOffEvent",
				"NoteOffEvent", "NoteOnEvent" };
		long[] ticks = { 0, 0, 0, 200, 200, 300, 70000 };
		int[] pitches = { 0, 60, 0, 64, 60, 64, 67 };
		assertEquals(kinds.length, t1.size());
		for (int i = 0; i < kinds.length; i++) {
			assertEquals(kinds[i], t1.get(i).getClass().getSimpleName());
			assertEquals(ticks[i], t1.get(i).getTick());
			if (t1.get(i) instanceof NoteEvent) {
				NoteEvent n = (NoteEvent) t1.get(i);
				assertEquals(pitches[i], n.getNote());
				// keyIndex is the note minus 21, so note 60 gives index 39.
				assertEquals(pitches[i] - 21, n.keyIndex);
				assertEquals(2, n.getChannel());
			}
		}
		assertEquals(127, ((NoteEvent) t1.get(6)).getVelocity());
		// The longest track ends at its last event, tick 70000.
		assertEquals(70000, read.getMaxTrackLength());

		// Each read lets the file go.
		int open = new File("/proc/self/fd").list().length;
		// Counting the entries of /proc/self/fd before and after twenty reads shows whether each
		// read closes its stream; the check only works where that Linux directory exists.
		for (int i = 0; i < 20; i++) {
			new MidiFile(file);
		}
		assertEquals(open, new File("/proc/self/fd").list().length);
	}

	@Test
	public void runningStatusAndZeroVelocityNoteOnAreRead() throws IOException {
		// two notes on channel 0 under one status byte; the second note on with velocity 0 ends
		// the first note
		byte[] track = { 0x00, (byte) 0x90, 60, 80, 0x10, 60, 0, 0x00, (byte) 0xFF, 0x2F, 0x00 };
		List<MidiEvent> events = readOneTrack(track).getTracks().get(0).getEvents();
		assertEquals(2, events.size());
		assertTrue(events.get(0) instanceof NoteOnEvent);
		assertTrue(events.get(1) instanceof NoteOffEvent);
		// The delta byte 0x10 after the first note puts the running-status note at tick 16.
		assertEquals(16, events.get(1).getTick());
	}

	@Test
	public void malformedFilesAreRefused() throws IOException {
		byte[][] bad = {
				{ 0x00, 60, 80 }, // data byte with no status
				{ 0x00, (byte) 0x90, 60 }, // ends inside a note
		};
		for (byte[] track : bad) {
			try {
				readOneTrack(track);
				// fail throws AssertionError, which the IOException catch does not swallow, so a
				// track that parses fails the test.
				fail();
			} catch (IOException expected) {
			}
		}
		// a chunk that is not MTrk
		byte[] file = header(1);
		// A chunk with a JUNK identifier and zero length stands where the track chunk should be.
		byte[] chunk = { 'J', 'U', 'N', 'K', 0, 0, 0, 0 };
		try {
			new MidiFile(new ByteArrayInputStream(concat(file, chunk)));
			fail();
		} catch (IOException expected) {
		}
		// a recording that cannot be read loads no tracks
		File broken = dir.newFile("broken.mid");
		FileOutputStream out = new FileOutputStream(broken);
		// The track chunk claims nine bytes of body but only one follows, so the read runs out of
		// data.
		out.write(concat(header(1), new byte[] { 'M', 'T', 'r', 'k', 0, 0, 0, 9, 0x00 }));
		out.close();
		// PerfectPianoRecording leaves its tracks null instead of throwing when the MIDI data
		// cannot be parsed.
		assertNull(new PerfectPianoRecording(broken.getPath()).tracks);
		// a file without a header holds no tracks
		assertEquals(0, new MidiFile(new ByteArrayInputStream("not a midi file".getBytes())).getTrackCount());
	}

	/**
	 * Wraps the body in an MTrk chunk; the length goes into the last length byte alone, so bodies
	 * must stay under 256 bytes.
	 */
	private static MidiFile readOneTrack(byte[] body) throws IOException {
		byte[] chunk = concat(new byte[] { 'M', 'T', 'r', 'k', 0, 0, 0, (byte) body.length }, body);
		return new MidiFile(new ByteArrayInputStream(concat(header(1), chunk)));
	}

	/**
	 * Builds a 14-byte header chunk; the track count is cast to one byte, so it only holds values
	 * up to 255.
	 */
	private static byte[] header(int tracks) {
		return new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, (byte) tracks, 0, 120 };
	}

	/**
	 * Returns a new array holding a followed by b; neither input is changed.
	 */
	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
