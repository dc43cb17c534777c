/*
 * Records drum-pad hits with KeyboardRecorder on a Robolectric activity, saves them under the
 * DrumPad folder and loads the file back into the same recorder. The tests check that each hit
 * keeps its pad, pressure and tick, and that a take of 6001 hits comes back complete.
 */
package com.zaldavio.walkbandprem.recording;

import static org.junit.Assert.assertEquals;

import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardRecorderTest {

	@Test
	public void drumPadHitsLoadBackWithTheirFields() throws Exception {
		// get() without setup creates the activity without running its lifecycle callbacks.
		MidiRecordingTest.Piano pad = Robolectric.buildActivity(MidiRecordingTest.Piano.class).get();
		TestSettings.loadPast(pad);
		KeyboardRecorder recorder = new KeyboardRecorder(pad, true, false);
		recorder.start();
		recorder.recordEvent(7, 2, 96, 9); // a hit on pad 7 at pressure 96
		// The pause gives the second hit a later tick than the first.
		Thread.sleep(60);
		recorder.recordEvent(3, 2, 40, 9);
		// The ticks are kept before saving because loadFile replaces the events array.
		long[] ticks = { recorder.events[0].tick, recorder.events[1].tick };
		recorder.save("beat", "DrumPad");

		recorder.loadFile(StorageUtils.getRootDir() + "/DrumPad/beat.mid");
		NoteEvent[] hits = recorder.events;
		assertEquals(2, hits.length);
		int[] pads = { 7, 3 };
		int[] pressures = { 96, 40 };
		for (int i = 0; i < 2; i++) {
			assertEquals(2, hits[i].getType());
			assertEquals(0, hits[i].getIndex()); // the shooting flag
			assertEquals(pads[i], hits[i].getNote());
			assertEquals(pressures[i], hits[i].getVelocity());
			assertEquals(ticks[i], hits[i].tick);
		}
	}

	@Test
	public void aTakeOfMoreThan6000HitsIsSavedWhole() throws Exception {
		MidiRecordingTest.Piano pad = Robolectric.buildActivity(MidiRecordingTest.Piano.class).get();
		TestSettings.loadPast(pad);
		KeyboardRecorder recorder = new KeyboardRecorder(pad, true, false);
		recorder.start();
		// One hit more than 6000, the count the test name refers to.
		for (int i = 0; i < 6001; i++) {
			recorder.recordEvent(7, 2, 96, 9);
		}
		recorder.save("long", "DrumPad");
		recorder.loadFile(StorageUtils.getRootDir() + "/DrumPad/long.mid");
		assertEquals(6001, recorder.events.length);
	}
}
