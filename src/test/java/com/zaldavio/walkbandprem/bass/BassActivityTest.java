/*
 * Exercises the bass screen under Robolectric in a 640x360dp landscape layout. It covers entry
 * from the home menu, fret touches reaching the right sound samples, the fret seek bar, chord mode
 * and the chord library, the guide popup, the sidebar, switching instruments, and MIDI and audio
 * takes saved under the bass directory. Each test sets AppSettings' loaded state first and opens
 * the screen through start. start waits for type 1025, a ready player and a filled chord bar, then
 * clears the shared pool's record of plays. Helpers reach the player and pool by reflection and
 * touch the fretboard at computed coordinates. Tests that set sPurchased have it reset after each
 * run.
 */
package com.zaldavio.walkbandprem.bass;

import static com.zaldavio.walkbandprem.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.HelpActivity;
import com.zaldavio.walkbandprem.NavigationMenuActivity;
import com.zaldavio.walkbandprem.PreferenceSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestLooper;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.recording.TrackRecorder;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.ui.CircleProgressBar;
import com.zaldavio.walkbandprem.ui.ClingPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class BassActivityTest {
	@Before
	public void behindTheGuards() {
		// Runs before every test, so AppSettings reads preferences without going through its own
		// first load.
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
	}

	@After
	public void unpaid() {
		// sPurchased is static, so without this reset it would carry into later tests in the same
		// run.
		BaseInstrumentActivity.sPurchased = false;
	}


	/**
	 * Kept so a test can drive the lifecycle further, as the stop test does with pause and stop.
	 */
	private ActivityController<BassActivity> controller;

	private BassActivity start(Intent intent) {
		controller = Robolectric.buildActivity(BassActivity.class, intent).setup();
		BassActivity activity = controller.get();
		// Loading happens on worker threads. waitFor keeps idling the main looper until the type
		// is set, the player is ready and the chord bar has buttons.
		waitFor(() -> activity.getInstrumentType() == 1025 && player(activity).ready
				&& activity.controlBar.findViewById(R.id.chords_content_view) != null
				&& ((ViewGroup) activity.controlBar.findViewById(R.id.chords_content_view)).getChildCount() > 0);
		try {
			// Clearing the played list means later wasResourcePlayed checks see only this test's
			// touches.
			shadowOf(pool(activity)).clearPlayed(); // the player is cached from earlier tests
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return activity;
	}

	/**
	 * Reads BaseInstrumentActivity's private instrument field; a renamed or missing field fails
	 * the test.
	 */
	private static InstrumentPlayer player(BassActivity activity) {
		try {
			Field field = BaseInstrumentActivity.class.getDeclaredField("instrument");
			field.setAccessible(true);
			return (InstrumentPlayer) field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Goes through the activity's current player each time it is called, so after an instrument
	 * switch it returns the new player's pool.
	 */
	private static SoundPool pool(BassActivity activity) throws Exception {
		Field field = InstrumentPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(player(activity));
	}

	/** Touches the string at the fret (0 = open string) and lifts the finger. */
	private static void pluck(BassFretboardView fretboard, int string, int fret) {
		// An open string is touched halfway to the nut; fret n is touched at the middle of its
		// span, nutX + (n − 0.5) × capoDistance, so fret 3 lands at nutX + 2.5 distances. The y
		// value puts string s in the middle of its quarter of the height, with string 0 at the
		// top.
		float x = fret == 0 ? fretboard.getNutX() / 2f
				: fretboard.getNutX() + (fret - 0.5f) * fretboard.getCapoDistance();
		float y = (string + 0.5f) * fretboard.getHeight() / 4f;
		long now = SystemClock.uptimeMillis();
		fretboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		fretboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the record key and picks a MIDI take. */
	private static void takeMidi(BassActivity activity) {
		// The take list's first row is MIDI; the audio test below picks row 1, sound.
		activity.findViewById(R.id.second_left_key).performClick();
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		shadowOf((ListView) content.getChildAt(0)).performItemClick(0);
	}

	/** Saves the take through the record key and the save dialog; returns the file. */
	private static File saveTake(BassActivity activity, String name, String type) {
		// With a take running, the same record key opens the save dialog instead of the take-type
		// list.
		activity.findViewById(R.id.second_left_key).performClick();
		Dialog save = ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.tune_name_edit)).setText(name);
		save.findViewById(R.id.dialog_positive).performClick();
		// Only builds the expected path under the bass directory; callers assert whether the file
		// exists.
		return new File(StorageUtils.getBassDir(), name + type);
	}

	@Test
	public void homeCoverOpensTheBassAndAFretTouchPlaysItsNote() throws Exception {
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		Gallery gallery = (Gallery) menu.findViewById(R.id.nav_gallery);
		// The bass cover sits two places after the gallery's selected item.
		int bass = gallery.getSelectedItemPosition() + 2;
		gallery.performItemClick(null, bass, bass);
		BassActivity activity = start(shadowOf(menu).getNextStartedActivity());

		activity.findViewById(R.id.first_left_key).performClick(); // to solo mode
		assertFalse(BassActivity.chordMode);
		// String 0 is G2 (key 22): fret 3 is C3, key 25, the root of its own sample.
		pluck(activity.fretboard, 0, 3);
		assertTrue(shadowOf(pool(activity)).wasResourcePlayed(R.raw.bass_acoustic_25));
		assertFalse(shadowOf(pool(activity)).wasResourcePlayed(R.raw.bass_acoustic_7));
		pluck(activity.fretboard, 3, 0); // open E1, key 7
		assertTrue(shadowOf(pool(activity)).wasResourcePlayed(R.raw.bass_acoustic_7));
	}

	@Test
	public void theLoadingRingCountsTheLoadingSteps() {
		BassActivity activity = start(new Intent());
		activity.handler.sendEmptyMessage(88); // a sound starts loading
		activity.handler.sendEmptyMessage(101);
		activity.handler.sendEmptyMessage(101);
		shadowOf(Looper.getMainLooper()).idle();
		// The two 101 messages after the 88 start move the ring to 2.
		assertEquals(2, ((CircleProgressBar) activity.loadingDialog.findViewById(R.id.circle_progress)).getProgress());
	}

	@Test
	public void fretSeekBarShiftsTheFretsUnderTheFinger() throws Exception {
		BassActivity activity = start(new Intent());
		activity.findViewById(R.id.first_left_key).performClick(); // to solo mode
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.controlbar_seek_bar);
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		// Progress of two fret widths shifts the board by two frets.
		seekBar.setProgress(2 * activity.fretboard.getCapoDistance());
		// The first fret's place now holds fret 3: E1 + 3 is key 10, from the key-15 sample; fret
		// 1 would be key 8, a sample of its own.
		pluck(activity.fretboard, 3, 1);
		assertTrue(shadowOf(pool(activity)).wasResourcePlayed(R.raw.bass_acoustic_15));
		assertFalse(shadowOf(pool(activity)).wasResourcePlayed(R.raw.bass_acoustic_8));
	}

	@Test
	public void guideOnTheModeKeySwitchesTheModeWhenTappedAndShowsOnce() {
		BassActivity activity = start(new Intent());
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The guide shows on a first start. A touch inside it over the mode key closes it and also
		// reaches the key, which turns chord mode off.
		assertTrue(guide.isShowing());
		int[] at = new int[2];
		activity.findViewById(R.id.first_left_key).getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		guide.getContentView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 4, at[1] + 4, 0));
		assertFalse(guide.isShowing());
		assertFalse(BassActivity.chordMode);
		// The guide is recorded as shown, so a second start gets no guideHelper and the guide
		// appears only once.
		assertTrue(ClingPopup.isShown(activity, "bass_guide_key"));
		assertTrue(start(new Intent()).guideHelper == null);
	}

	@Test
	public void sidebarOpensHelpAndSettingsAndTheKeySwitchesTheMetronome() {
		BassActivity activity = start(new Intent());
		activity.findViewById(R.id.menu_key).performClick();
		assertTrue(activity.sidebarOpen);
		activity.findViewById(R.id.menu_help).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// 4 is the bass's help type, which the help screen test shows is the bass page.
		assertEquals(4, help.getIntExtra("type", 0));
		activity.findViewById(R.id.menu_setting).performClick();
		assertEquals(PreferenceSettings.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Each tap on the third right key flips the metronome setting.
		activity.findViewById(R.id.third_right_key).performClick();
		assertTrue(AppSettings.isOpenMetronome(activity));
		activity.findViewById(R.id.third_right_key).performClick();
		assertFalse(AppSettings.isOpenMetronome(activity));
	}

	@Test
	public void chordModePlaysTheChordsFretOnEachString() throws Exception {
		BassActivity activity = start(new Intent());
		assertTrue(BassActivity.chordMode);
		ViewGroup chordBar = (ViewGroup) activity.findViewById(R.id.chords_content_view);
		// The bundled default list: C, G, Am, Em.
		assertEquals(4, chordBar.getChildCount());
		// Index 2 is the third default chord, Am.
		ChordButton am = (ChordButton) chordBar.getChildAt(2);
		assertEquals("Am", am.getText().toString());
		am.performClick();
		// Am holds string 0 (G2) at fret 5: C3 + 2, key 27, played from the key-33 sample; the open
		// string would play the key-25 sample.
		pluck(activity.fretboard, 0, 7);
		assertTrue(shadowOf(pool(activity)).wasResourcePlayed(R.raw.bass_acoustic_33));
		assertFalse(shadowOf(pool(activity)).wasResourcePlayed(R.raw.bass_acoustic_25));
	}

	@Test
	public void midiTakeIsSavedUnderBassAndReadsBack() throws Exception {
		// Set before start, like the other take tests; unpaid resets it afterwards.
		BaseInstrumentActivity.sPurchased = true;
		BassActivity activity = start(new Intent());
		activity.findViewById(R.id.first_left_key).performClick(); // to solo mode
		takeMidi(activity);
		pluck(activity.fretboard, 0, 3);

		File file = saveTake(activity, "bassline", ".mid");
		assertTrue(file.exists());
		// Track 1 holds the played notes; event 0 in it is the program change.
		List<MidiEvent> events = new MidiFile(file).getTracks().get(1).getEvents();
		// The program change, then C3 (MIDI 46 = key 25 + 21).
		assertEquals(46, ((NoteOnEvent) events.get(1)).getNote());
	}

	@Test
	public void slapBassPickedFromTheInstrumentDialogPlaysAndIsKept() throws Exception {
		BaseInstrumentActivity.sPurchased = true;
		BassActivity activity = start(new Intent());
		activity.findViewById(R.id.second_right_key).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The grid is the first child of the dialog's content; position 2 is the pick that the
		// test expects to become type 1027.
		GridView grid = (GridView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		grid.performItemClick(null, 2, 2);
		assertFalse(dialog.isShowing());
		// Switching instrument reloads samples on worker threads, so the test waits again for the
		// type and a ready player.
		waitFor(() -> activity.getInstrumentType() == 1027 && player(activity).ready);
		assertEquals(1027, AppSettings.getLastBassSound(activity));
		pluck(activity.fretboard, 3, 0); // open E1, key 7
		assertTrue(shadowOf(pool(activity)).wasResourcePlayed(R.raw.bass_slap_7));
	}

	@Test
	public void recordingPickedFromTheListPlaysOnTheFretboard() throws Exception {
		BassActivity activity = start(new Intent());
		TrackRecorder take = new TrackRecorder(activity, false);
		take.start();
		// MIDI 46 less 21 is key 25, the sample the fretboard must play back.
		take.createTrack(false).addEvent(new NoteOnEvent(0, 0, 46, 100)); // C3, key 25
		String path = StorageUtils.getBassDir() + "/" + take.save("take", "Bass") + ".mid";

		activity.findViewById(R.id.third_left_key).performClick();
		Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The recordings list is opened with RECORD_INS_KEY 7 for this screen.
		assertEquals(7, list.getIntExtra("RECORD_INS_KEY", 0));
		// Returning a PATH plays that take: playback leaves chord mode and sounds on a worker
		// thread, hence the waitFor.
		shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("PATH", path));
		assertFalse(BassActivity.chordMode);
		SoundPool pool = pool(activity);
		waitFor(() -> shadowOf(pool).wasResourcePlayed(R.raw.bass_acoustic_25));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.bass_acoustic_33));
	}

	@Test
	public void midiTakeLeftByStoppingTheScreenIsSavedUnderBass() {
		BaseInstrumentActivity.sPurchased = true;
		BassActivity activity = start(new Intent());
		takeMidi(activity);
		pluck(activity.fretboard, 1, 0);
		// Read before stopping, since the session's name becomes the saved file's name.
		String name = activity.recordingSession.getName();

		// Pausing and stopping with a take running saves it and clears the recording flag.
		controller.pause().stop();
		assertTrue(new File(StorageUtils.getBassDir(), name + ".mid").exists());
		assertFalse(AppSettings.isRecording(activity));
	}
	@Test
	public void audioTakeStartsAndStopsTheRecorderAndKeepsTheNamedFile() throws Exception {
		BaseInstrumentActivity.sPurchased = true;
		BassActivity activity = start(new Intent());
		activity.findViewById(R.id.second_left_key).performClick();
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		shadowOf((ListView) content.getChildAt(0)).performItemClick(1); // sound
		assertTrue(AppSettings.isRecording(activity));
		// The microphone's take, which the recorder writes while it runs.
		File take = new File(StorageUtils.getBassDir(), activity.audioRecorder.getRecordingName() + ".aac");
		// Writes the file under the recorder's current name; saving must leave the named file and
		// remove this one.
		new FileOutputStream(take).close();

		assertTrue(saveTake(activity, "riff", ".aac").exists());
		assertFalse(AppSettings.isRecording(activity));
		assertFalse(take.exists());
	}

	@Test
	public void chordsChosenInTheLibraryComeBackAndPersist() throws Exception {
		BassActivity activity = start(new Intent());
		activity.findViewById(R.id.open_chordslibrary).performClick();
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		BassChordsLibraryActivity library = Robolectric.buildActivity(BassChordsLibraryActivity.class, open)
				.setup().get();
		waitFor(() -> library.childAdapter != null);
		// c.json puts Cm second in the C group.
		assertEquals("Cm", library.childChords.get(1).getName()); // basschords/c.json
		// Another group's chords reach the shown list only with the handler's message.
		library.onFretTouched(library.chordsLayout.getChildAt(2), 2);
		TestLooper.join(ChordsLoaderThread.class);
		assertEquals("Cm", library.childChords.get(1).getName());
		// Touching group 0 and then idling lets the handler's message run, bringing back the C
		// group with Cm at index 1.
		library.onFretTouched(library.chordsLayout.getChildAt(0), 0);
		waitFor(() -> "Cm".equals(library.childChords.get(1).getName()));
		ListView list = (ListView) library.findViewById(R.id.child_chords_listView);
		shadowOf(list).performItemClick(1);
		// Adding row 1 and pressing back finishes the library, which by then has written the
		// chords file.
		list.getAdapter().getView(1, null, list).findViewById(R.id.add_chords_bt).performClick();
		library.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(library.isFinishing());
		assertTrue(new File(StorageUtils.getBassChordsFile()).exists());

		shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(library).getResultIntent());
		ViewGroup chordBar = (ViewGroup) activity.findViewById(R.id.chords_content_view);
		// The four defaults plus Cm make five buttons, with Cm last at index 4.
		waitFor(() -> chordBar.getChildCount() == 5);
		assertEquals("Cm", ((ChordButton) chordBar.getChildAt(4)).getText().toString());
		assertTrue(BassActivity.chordMode);
	}
	@Test
	public void holdingMuteInChordModeEndsTheNotesStillHeld() throws Exception {
		BaseInstrumentActivity.sPurchased = true;
		BassActivity activity = start(new Intent());
		takeMidi(activity);
		long now = SystemClock.uptimeMillis();
		float y = 0.5f * activity.fretboard.getHeight() / 4f; // string 0, open G2: MIDI 43
		activity.fretboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		View mute = activity.findViewById(R.id.cutting_string);
		assertEquals(View.VISIBLE, mute.getVisibility());
		// The note is still held when mute is pressed, so the saved track holds its note on
		// followed by a note off for the same MIDI 43.
		mute.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		mute.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

		List<MidiEvent> events = new MidiFile(saveTake(activity, "muted", ".mid")).getTracks().get(1).getEvents();
		assertEquals(43, ((NoteOnEvent) events.get(1)).getNote());
		assertEquals(43, ((NoteOffEvent) events.get(2)).getNote());
	}
}
