/*
 * Drives the guitar screen under Robolectric by touching the fretboard with synthetic events and
 * reading the sound pool's playback log by reflection. Pitch is checked through the playback rate:
 * a note n semitones above a sample's pitch plays at rate 2^(n/12). Each test starts screens
 * through start, which records their controllers so closeScreens can tear them down in reverse
 * order. Settings and the purchase flag are static and outlive an activity, so the setup method
 * resets them before every test. The tests cover plucking, pitch bend, chord mode, the chord
 * library round trip, MIDI recording and playback, the instrument picker and the metronome key.
 */
package com.zaldavio.walkbandprem.guitar;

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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.NavigationMenuActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestLooper;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuitarActivityTest {
	/**
	 * Controllers of the screens started in the current test, in start order, with startedCount
	 * slots filled. With four slots, a test can start at most four guitar screens.
	 */
	private final ActivityController<?>[] started = new ActivityController<?>[4];
	private int startedCount;

	@Before
	public void behindTheGuards() {
		// The two lines after this override the loaded settings: guitar mode starts off, which the
		// chord-mode test relies on before its key turns it on.
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
		AppSettings.setGuitarMode(RuntimeEnvironment.getApplication(), false);
		BaseInstrumentActivity.sPurchased = false;
	}

	@After
	public void closeScreens() {
		// The flag is reset here as well because some tests set it to true, and a static field
		// would otherwise carry that value into the next test.
		BaseInstrumentActivity.sPurchased = false;
		while (startedCount > 0) {
			// Pops the controllers in reverse start order, so the last screen opened is shut
			// first. Leaving startedCount at zero makes a second call a no-op.
			started[--startedCount].pause().stop().destroy();
		}
	}

	private GuitarActivity start(Intent intent) {
		ActivityController<GuitarActivity> controller = Robolectric.buildActivity(GuitarActivity.class, intent).setup();
		started[startedCount++] = controller;
		GuitarActivity activity = controller.get();
		// setup can return before the player has begun loading and before the string view has a
		// height. pluck divides by that height, so it must be nonzero first.
		waitFor(() -> activity.guitarView.player != null && activity.guitarView.player.loadStarted
				&& activity.guitarView.getChildAt(1).getHeight() > 0);
		return activity;
	}


	/** Touches string (0 = high E) at fret (0 = open) and lifts the finger. */
	private static void pluck(GuitarActivity activity, int string, int fret) {
		View strings = activity.guitarView.getChildAt(1);
		// The width is split into FRETS + 1 equal columns, with column 0 for the open string, and
		// the touch lands mid-column. For fret 3, x is 3.5 column widths. Strings are six equal
		// rows from the top, so string 1 lands at 1.5/6 of the height.
		float x = (fret + 0.5f) * strings.getWidth() / (FretboardView.FRETS + 1);
		float y = (string + 0.5f) * strings.getHeight() / 6;
		long now = SystemClock.uptimeMillis();
		// Down and up arrive at the same point with no move between them, so the view sees a plain
		// tap and never a slide.
		strings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		strings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static SoundPool pool(GuitarActivity activity) throws Exception {
		// The pool is private to InstrumentPlayer. It is read by reflection so its shadow's record
		// of playbacks can be inspected.
		Field field = InstrumentPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(activity.guitarView.player);
	}

	private static float lastRate(GuitarActivity activity, int rawId) throws Exception {
		List<ShadowSoundPool.Playback> plays = TestLooper.plays(pool(activity), rawId);
		assertFalse("no playback of the sample", plays.isEmpty());
		// Only the newest playback is returned, so earlier plucks of the same sample in a test
		// cannot hide the rate of the latest one.
		return plays.get(plays.size() - 1).rate;
	}

	private static void clickDialogItem(Dialog dialog, int position) {
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.dialog_content);
		// The dialog's list is the first child of its dialog_content container. The shadow's item
		// click fires the list's listener as a tap would.
		shadowOf((ListView) content.getChildAt(0)).performItemClick(position);
	}

	@Test
	public void homeCoverOpensTheGuitarAndAStringAtAFretPlaysThatNote() throws Exception {
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		Gallery gallery = (Gallery) menu.findViewById(R.id.nav_gallery);
		// The item just after the gallery's selection is taken as the guitar cover. Clicking it
		// queues the intent that start then launches.
		int cover = gallery.getSelectedItemPosition() + 1;
		gallery.performItemClick(null, cover, cover);
		GuitarActivity activity = start(shadowOf(menu).getNextStartedActivity());

		// String 1 (B3, sample key 38) at fret 3 is D4: the B3 sample three semitones up.
		pluck(activity, 1, 3);
		// Three semitones up gives 2^(3/12) ≈ 1.1892.
		assertEquals((float) Math.pow(2, 3 / 12.0), lastRate(activity, R.raw.steel_b3), 1e-4);
		pluck(activity, 5, 0);
		// String 5, open, is the low E at its own pitch, so its rate is 1.
		assertEquals(1f, lastRate(activity, R.raw.steel_e2), 1e-4);
	}

	@Test
	public void withPitchBendOnASlideAlongAStringSoundsTheNewFretAndWithItOffItDoesNot() throws Exception {
		GuitarActivity activity = start(null);
		View strings = activity.guitarView.getChildAt(1);
		float column = strings.getWidth() / (float) (FretboardView.FRETS + 1);
		float y = 0.5f * strings.getHeight() / 6;
		// Runs once with bend off and once with it on. The log is cleared each time, so only that
		// slide's plays are counted.
		for (boolean bend : new boolean[] { false, true }) {
			AppSettings.setPitchBendEnabled(activity, bend);
			shadowOf(pool(activity)).clearPlayed();
			long now = SystemClock.uptimeMillis();
			// The finger goes down mid-column on the open high E, moves to fret 2's column and
			// lifts there.
			strings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0.5f * column, y, 0));
			strings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2.5f * column, y, 0));
			strings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2.5f * column, y, 0));
			List<ShadowSoundPool.Playback> plays = TestLooper.plays(pool(activity), R.raw.steel_e4);
			// With bend on, the move sounds a second note two semitones up at rate 2^(2/12) ≈
			// 1.1225. With bend off, only the open note plays.
			assertEquals(bend ? 2 : 1, plays.size());
			assertEquals(bend ? (float) Math.pow(2, 2 / 12.0) : 1f, plays.get(plays.size() - 1).rate, 1e-4);
		}
	}

	@Test
	public void chordModePlaysTheChosenChordsFretOnEachStringAndMutesTheOthers() throws Exception {
		GuitarActivity activity = start(null);
		// This key switches into chord mode, which is stored as the guitar-mode setting.
		activity.findViewById(R.id.first_left_key).performClick();
		assertTrue(AppSettings.isGuitarMode(activity));
		// The chord bar is the first child of the fretboard's first child.
		LinearLayout bar = (LinearLayout) ((ViewGroup) activity.guitarView.getChildAt(0)).getChildAt(0);
		waitFor(() -> bar.getChildCount() > 3); // the chord list loads on GuitarTaskThread
		assertEquals("G", ((ChordButton) bar.getChildAt(3)).getText().toString());
		bar.getChildAt(3).performClick();

		// G: the high E string at fret 3 (G4), wherever it is touched.
		pluck(activity, 0, 9);
		assertEquals((float) Math.pow(2, 3 / 12.0), lastRate(activity, R.raw.steel_e4), 1e-4);
		// C mutes the low E string.
		bar.getChildAt(0).performClick();
		// Clearing first means a low E played earlier cannot make the check below pass.
		shadowOf(pool(activity)).clearPlayed();
		pluck(activity, 5, 0);
		assertFalse(shadowOf(pool(activity)).wasResourcePlayed(R.raw.steel_e2));
		pluck(activity, 4, 0);
		// Under C, the A string sounds fret 3 wherever it is touched: the A2 sample three
		// semitones up.
		assertEquals((float) Math.pow(2, 3 / 12.0), lastRate(activity, R.raw.steel_a2), 1e-4);
	}

	@Test
	public void chordsAddedInTheLibraryAreOnTheBarAfterReturningAndAfterARestart() throws Exception {
		// Without the saved chord file, the bar starts from its defaults, so the final count of
		// five is the five defaults with C removed and Em added.
		new File(StorageUtils.getGuitarChordsFile()).delete();
		GuitarActivity activity = start(null);
		activity.findViewById(R.id.menu_key).performClick();
		clickDialogItem(ShadowDialog.getLatestDialog(), 0);
		// The same intent builds the library and later carries its result back, so receiveResult
		// can match it.
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		ChordsLibraryActivity library = Robolectric.buildActivity(ChordsLibraryActivity.class, open).setup().get();
		// Groups are Major and Minor: open Minor, pick Em and add it; remove C.
		waitFor(() -> library.libraryAdapter != null); // the first group loads on its own thread
		// Position 1 is the Minor group.
		library.onChordClick(null, 1);
		shadowOf(Looper.getMainLooper()).idle(); // starts the loader
		TestLooper.join(ChordsLoaderThread.class);
		// Until the handler takes the Minor chords, the list keeps the Major ones.
		assertEquals("D", library.chordsList.get(1).getName());
		// The wait lets the main-thread handler swap in the three Minor chords. The click below
		// then picks position 2, which is Em.
		waitFor(() -> library.chordsList.size() == 3);
		ListView chords = (ListView) library.findViewById(R.id.child_chords_listView);
		chords.measure(0, 0);
		// Measured and laid out at 400×800 so the list has row views before the item click.
		chords.layout(0, 0, 400, 800);
		shadowOf(chords).performItemClick(2);
		View row = library.libraryAdapter.getView(2, null, chords);
		row.findViewById(R.id.add_chords_bt).performClick();
		ListView selected = (ListView) library.findViewById(R.id.selected_chords_list);
		// Row 0 of the selected list holds C at this point. Its remove button drops it.
		library.selectedAdapter.getView(0, null, selected).findViewById(R.id.remove_chords_bt).performClick();
		// Back ends the library with RESULT_OK. Its result intent is then delivered to the guitar
		// by hand.
		library.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());

		shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(library).getResultIntent());
		assertTrue(activity.guitarView.chordMode);
		// The chords reload in the background. With C gone, D is now first, and Em sits at the
		// end.
		waitFor(() -> activity.guitarView.chords != null && activity.guitarView.chords.size() == 5
				&& "Em".equals(activity.guitarView.chords.get(4).getName()));
		assertEquals("D", activity.guitarView.chords.get(0).getName());

		// Clearing the static copy forces the next screen to read the chords back from storage, so
		// this checks that they were saved.
		GuitarActivity.chords = null;
		GuitarActivity again = start(null);
		waitFor(() -> again.guitarView.chords != null && again.guitarView.chords.size() == 5);
		assertEquals("Em", again.guitarView.chords.get(4).getName());
	}

	@Test
	public void aMidiTakeIsSavedUnderItsNameAndPlaysBack() throws Exception {
		// Set before start, so the screen reads it at creation. closeScreens sets it back to
		// false.
		BaseInstrumentActivity.sPurchased = true;
		GuitarActivity activity = start(null);
		activity.findViewById(R.id.second_left_key).performClick();
		clickDialogItem(ShadowDialog.getLatestDialog(), 0);
		// recordSaver appears only after recording has started, so the test waits for it.
		waitFor(() -> activity.recordSaver != null);
		// High E at fret 5 is A4, MIDI note 69.
		pluck(activity, 0, 5);
		activity.findViewById(R.id.second_left_key).performClick();
		Dialog save = ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.tune_name_edit)).setText("first take");
		save.findViewById(R.id.dialog_positive).performClick();

		File take = new File(StorageUtils.getGuitarDir(), "first take.mid");
		assertTrue(take.exists());
		boolean found = false;
		// found is OR-ed across every event of every track, so one NoteOn of 69 anywhere is
		// enough.
		for (MidiTrack track : new MidiFile(take).getTracks()) {
			for (MidiEvent event : track.getEvents()) {
				found |= event instanceof NoteOnEvent && ((NoteOnEvent) event).getNote() == 69;
			}
		}
		assertTrue("A4 (high E, fret 5) is in the take", found);

		// Closing here empties the started list, so the After method shuts only the playback
		// screen.
		closeScreens();
		// The PATH extra opens the take for playback. The A4 sample sounding shows the plucked
		// note came back.
		GuitarActivity player = start(new Intent().putExtra("PATH", take.getPath()));
		waitFor(() -> shadowOf(pool(player)).wasResourcePlayed(R.raw.steel_a4));
	}

	@Test
	public void theInstrumentKeyChangesTheGuitarSound() throws Exception {
		BaseInstrumentActivity.sPurchased = true;
		GuitarActivity activity = start(null);
		activity.findViewById(R.id.second_right_key).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// Clicks the third sound in the picker's grid, which is the first child of the dialog's
		// content.
		grid.performItemClick(null, 2, 2);
		// Waits until the type is 771 and the replacement player has begun loading, so the pluck
		// below uses the new samples.
		waitFor(() -> activity.getInstrumentType() == 771 && activity.guitarView.player.loadStarted);
		assertEquals(771, AppSettings.getLastGuitarSound(activity));
		pluck(activity, 5, 0);
		assertTrue(shadowOf(pool(activity)).wasResourcePlayed(R.raw.clean_e2));
	}

	@Test
	public void theMetronomeKeyTurnsTheMetronomeOnAndOff() {
		GuitarActivity activity = start(null);
		View key = activity.findViewById(R.id.third_right_key);
		// Each click flips the metronome setting, so two clicks bring it back to off.
		key.performClick();
		assertTrue(AppSettings.isOpenMetronome(activity));
		key.performClick();
		assertFalse(AppSettings.isOpenMetronome(activity));
	}
}
