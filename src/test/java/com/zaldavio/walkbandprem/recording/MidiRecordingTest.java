package com.zaldavio.walkbandprem.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MidiRecordingTest {
	/** The piano screen's base, as MainWindow records through it. */
	public static class Piano extends BaseInstrumentActivity {
	}

	@Test
	public void savedRecordingLoadsBackWithItsNotesTimesAndInstrument() throws Exception {
		Piano piano = Robolectric.buildActivity(Piano.class).get();
		TestSettings.loadPast(piano);
		piano.loadInstrument(259, null); // music box: program 10
		MidiRecording recorder = new MidiRecording(piano, 23, 40, 2);
		recorder.start();
		recorder.recordEvent(39, 9, 90, 1); // key 39 (middle C) down on the first keyboard
		Thread.sleep(150);
		recorder.recordEvent(39, 8, 90, 1);
		Thread.sleep(30);
		recorder.recordEvent(43, 9, 110, 2); // key 43 on the second keyboard
		Thread.sleep(30);
		recorder.recordEvent(5, 3, 110, 1); // a keyboard action on the first keyboard
		String name = recorder.saveDefault();

		String path = StorageUtils.getRootDir() + "/Keyboards/" + name + ".mid";
		PerfectPianoRecording loaded = RecordingLoader.loadRecording(name + ".mid", path);
		assertEquals(2, loaded.settings.pianoMode);
		assertEquals(23, loaded.settings.piano1Left);
		assertEquals(40, loaded.settings.piano2Left);
		assertEquals(1, loaded.tracks.size());
		NoteEvent[] events = loaded.tracks.get(0);
		assertEquals(4, events.length);
		int[] types = { 9, 8, 9, 1 };
		int[] keys = { 39, 39, 43, -21 };
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i], events[i].getType());
			assertEquals(keys[i], events[i].keyIndex);
		}
		assertEquals(110, events[2].getVelocity());
		// the action comes back on the first keyboard with its type and key
		assertEquals(1, events[3].getChannel());
		assertEquals(3, events[3].getType());
		assertEquals(5, events[3].pianoIndex);
		// times in ms from the start, to the tempo's tick
		long held = events[1].tick - events[0].tick;
		assertTrue("held " + held, held >= 140 && held < 400);
		assertTrue(events[0].tick < 50);

		ControlChangeMessage program = (ControlChangeMessage) new MidiFile(new File(path)).getTracks().get(1)
				.getEvents().get(0);
		assertEquals(10, program.getProgram());
	}
}
