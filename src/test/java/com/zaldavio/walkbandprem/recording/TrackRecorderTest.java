/*
 * Records on two tracks of a TrackRecorder, saves the take under the Guitar folder and reads it
 * back with MidiFile. Only the track that received events during the take is expected in the file,
 * after the tempo track. It should start with its program change, and its note off should be
 * pushed later by the sustain.
 */
package com.zaldavio.walkbandprem.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackRecorderTest {

	@Test
	public void tracksAreSavedWithTheirProgramsAndTheSustainedNoteOffsLater() throws Exception {
		MidiRecordingTest.Piano bass = Robolectric.buildActivity(MidiRecordingTest.Piano.class).get();
		TestSettings.loadPast(bass);
		TrackRecorder recorder = new TrackRecorder(bass, false);
		recorder.start();
		// Only this track gets the program and the notes played during the take.
		Track strings = recorder.createTrack(true);
		strings.setProgram(33);
		Track unused = recorder.createTrack(false);
		strings.addEvent(new NoteOnEvent(0, 0, 40, 100));
		Thread.sleep(100);
		strings.addEvent(new NoteOffEvent(0, 0, 40, 30));
		recorder.stop();
		unused.addEvent(new NoteOnEvent(0, 0, 50, 100)); // after the take: not recorded
		String name = recorder.saveDefault();

		MidiFile midi = new MidiFile(new File(StorageUtils.getRootDir() + "/Guitar/" + name + ".mid"));
		assertEquals(2, midi.getTrackCount()); // the tempo track and the one track played
		List<MidiEvent> events = midi.getTracks().get(1).getEvents();
		assertEquals(33, ((ControlChangeMessage) events.get(0)).getProgram());
		assertEquals(40, ((NoteOnEvent) events.get(1)).getNote());
		// 100 ms at 88 bpm and 120 ticks per quarter is about 17 ticks; sustain 200 ms adds 35
		long held = events.get(2).getTick() - events.get(1).getTick();
		assertTrue(events.get(2) instanceof NoteOffEvent);
		// The upper bound leaves 60 ticks, about 340 ms at 88 bpm, for a late wake-up from the
		// sleep.
		assertTrue("held " + held, held >= 35 + 17 && held < 35 + 60);
	}
}
