/*
 * Drives the song screen's note editor under Robolectric. Each test writes a one-note song, opens
 * it in SynthActivity and reaches the piano roll through the track header's dialog menu. It then
 * edits the note by feeding touch events straight to the view, saves, and re-reads the file to
 * check the stored MIDI. The helpers share the controller, path and roll fields set up before each
 * test. chooseFromTheNoteMenu must run before a move or length drag, since it picks the edit mode.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import static com.zaldavio.walkbandprem.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.synth.SongAdapter;
import com.zaldavio.walkbandprem.synth.SynthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The note editor, opened from a track's header in the song screen. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {
	/**
	 * Kept so tearDown can take the activity through the rest of its lifecycle.
	 */
	private ActivityController<SynthActivity> synth;
	/**
	 * Written in setup and read back by savedNotes after each save.
	 */
	private String path;
	private PianoRollView roll;

	/** A song with one piano track holding E4 (key 43) from tick 0 to 100, opened in the editor. */
	@Before
	public void openTheEditor() throws Exception {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		tracks.add(new MidiTrack(120));
		MidiTrack piano = new MidiTrack(120);
		piano.addEvent(new ControlChangeMessage(0, 0));
		// Key 64 at velocity 100 is the start point for the move test (expects 66) and the
		// velocity test (expects 50).
		piano.addEvent(new NoteOnEvent(0, 0, 64, 100));
		// The note lasts ticks 0 to 100, the length the drag test doubles to 200.
		piano.addEvent(new NoteOffEvent(100, 0, 64, 0));
		tracks.add(piano);
		// The name is appended with no separator, so the path relies on getSongsDir ending in one.
		path = SongAdapter.getSongsDir() + "edit.mid";
		new MidiFile(120, tracks).save(new File(path));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SynthActivity.class)
				.putExtra("PATH", path).putExtra("synth_item_type", true);
		synth = Robolectric.buildActivity(SynthActivity.class, intent).setup();
		// Runs the tasks queued on the paused main looper during setup, so the track header views
		// exist before they are searched.
		shadowOf(Looper.getMainLooper()).idle();

		// The header's parent holds the track headers. Clicking the first child of the first
		// header opens the dialog that is read next.
		ViewGroup headers = (ViewGroup) ((View) find(synth.get().getWindow().getDecorView(),
				com.zaldavio.walkbandprem.synth.TrackHeaderView.class)).getParent();
		((ViewGroup) headers.getChildAt(0)).getChildAt(0).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) menu.findViewById(R.id.dialog_content);
		// Clicking this list item is what puts a PianoRollView in the window for the find below.
		shadowOf((ListView) content.getChildAt(0)).performItemClick(0); // edit notes
		roll = find(synth.get().getWindow().getDecorView(), PianoRollView.class);
	}

	@After
	public void tearDown() {
		synth.pause().stop().destroy();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state. Calling onTouchEvent directly
		// skips window dispatch, so the roll gets each event as built.
		roll.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Holds a finger on the note until its menu opens, then taps the item. */
	private void chooseFromTheNoteMenu(int item) throws Exception {
		NoteBlock note = roll.blocks.get(0);
		// Presses the centre of the first block, in the roll's own pixel coordinates.
		touch(MotionEvent.ACTION_DOWN, (note.left + note.right) / 2f, (note.top + note.bottom) / 2f);
		// Advances the looper clock 400 ms so delayed work due in that time runs, letting the held
		// press open the edit menu before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// menuView is private to EditMenu, so reflection is needed to reach the menu's items.
		Field menuView = EditMenu.class.getDeclaredField("menuView");
		menuView.setAccessible(true);
		((View) menuView.get(roll.editMenu)).findViewById(item).performClick();
		// Lifts the finger where it went down, ending this gesture before a test starts its own
		// drag.
		touch(MotionEvent.ACTION_UP, (note.left + note.right) / 2f, (note.top + note.bottom) / 2f);
	}

	private List<NoteOnEvent> savedNotes() throws Exception {
		synth.get().findViewById(R.id.synth_save).performClick();
		List<NoteOnEvent> notes = new ArrayList<NoteOnEvent>();
		// Index 1 is the piano track, because the first track added in setup is empty.
		for (MidiEvent e : new MidiFile(new File(path)).getTracks().get(1).getEvents()) {
			if (e instanceof NoteOnEvent) {
				notes.add((NoteOnEvent) e);
			}
		}
		return notes;
	}

	@Test
	public void deleteFromTheNoteMenuTakesTheNoteOutOfTheSong() throws Exception {
		chooseFromTheNoteMenu(R.id.delete);
		assertTrue(roll.blocks.isEmpty());
		assertTrue(savedNotes().isEmpty());
	}

	@Test
	public void aVelocityEditIsKeptInTheSavedSong() throws Exception {
		chooseFromTheNoteMenu(R.id.adjust_velocity);
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar)).setProgress(0); // 50%
		List<NoteOnEvent> notes = savedNotes();
		assertEquals(50, notes.get(0).getVelocity());
	}

	@Test
	public void movingANoteTwoRowsUpRaisesItTwoSemitones() throws Exception {
		chooseFromTheNoteMenu(R.id.move);
		NoteBlock note = roll.blocks.get(0);
		float x = (note.left + note.right) / 2f;
		float y = (note.top + note.bottom) / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The four moves go up 0.5, 1, 1.5 and 2 cells, so the drag crosses each row boundary in
		// turn.
		for (int step = 1; step <= 4; step++) {
			touch(MotionEvent.ACTION_MOVE, x, y - roll.cellSize * step / 2f);
		}
		touch(MotionEvent.ACTION_UP, x, y - roll.cellSize * 2);

		List<NoteOnEvent> notes = savedNotes();
		assertEquals(1, notes.size());
		// Screen y grows downward, so two rows up adds 2 to key 64, giving 66. The start tick must
		// stay 0.
		assertEquals(66, notes.get(0).getNote());
		assertEquals(0, notes.get(0).getTick());
	}

	@Test
	public void draggingTheLengthHandleLengthensTheSavedNote() throws Exception {
		chooseFromTheNoteMenu(R.id.adjust_ticks_length);
		NoteBlock note = roll.blocks.get(0);
		float x = (note.left + note.right) / 2f;
		float y = (note.top + note.bottom) / 2f;
		int width = note.right - note.left;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 4; step++) {
			// Quarter-width steps reach one full block width, the span that covered 100 ticks.
			touch(MotionEvent.ACTION_MOVE, x + width * step / 4f, y);
		}
		touch(MotionEvent.ACTION_UP, x + width, y);

		savedNotes();
		List<MidiEvent> events = new MidiFile(new File(path)).getTracks().get(1).getEvents();
		long off = -1;
		// Keeps the tick of the last NoteOffEvent. It stays -1 if none is saved, so the check
		// fails.
		for (MidiEvent e : events) {
			if (e instanceof NoteOffEvent) {
				off = e.getTick();
			}
		}
		// The note ran from tick 0 to 100; dragged its own width on, it ends at 200.
		assertEquals(200, off);
	}
}
