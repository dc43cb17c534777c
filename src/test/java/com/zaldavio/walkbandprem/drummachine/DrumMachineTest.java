/*
 * Drives the drum machine screen: tapping grid cells to set step values, playing and recording,
 * picking kits, saving and loading tunes, changing measures and pitch, the reset and first-start
 * hints, and the built-in tune list. start waits until the view's sound player and the current
 * tune both exist, because they appear after setup returns. tapCell turns a row and step into the
 * centre of that grid cell. menuAction opens the actions menu and returns the dialog the chosen
 * action shows, and clickDialogItem taps a row in a list dialog. Every test that starts the screen
 * releases its tune view at the end.
 */
package com.zaldavio.walkbandprem.drummachine;

import static com.zaldavio.walkbandprem.TestLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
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
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.NavigationMenuActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.dumpad.DrumPatterns;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.ui.ClingPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DrumMachineTest {
	/**
	 * Grid row and drum-combination index. The recording test shows this row is written as note 36
	 * on channel 9, the General MIDI bass drum on the percussion channel.
	 */
	private static final int KICK = 5;
	private static final int SNARE = 4;

	@Before
	public void behindTheGuards() {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
	}

	private static DrumMachineActivity start(Intent intent) {
		DrumMachineActivity activity = Robolectric.buildActivity(DrumMachineActivity.class, intent).setup().get();
		// Setup returns before the sound player and tune are ready, so reading either earlier
		// could give null.
		waitFor(() -> activity.tuneView.soundPlayer != null && activity.currentTune != null);
		return activity;
	}


	/**
	 * The cell centre is (index + 0.5) × size / count. For example, with 16 steps on a view 640
	 * pixels wide, step 1 gives x = 1.5 × 640 / 16 = 60. The row uses the same rule over drumCount
	 * rows.
	 */
	private static void tapCell(DrumTuneView view, int row, int step) {
		int steps = view.measureNum * view.stepsPerMeasure;
		float x = (step + 0.5f) * view.getWidth() / steps;
		float y = (row + 0.5f) * view.getHeight() / view.drumCount;
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * Positions used here: 0 load, 1 save, 2 options. Returns the newest dialog, so it must be
	 * called only for an action that opens one.
	 */
	private static Dialog menuAction(DrumMachineActivity activity, int position) {
		activity.findViewById(R.id.drum_machine_menu).performClick();
		ListView actions = (ListView) activity.findViewById(R.id.drum_machine_actions);
		shadowOf(actions).performItemClick(position);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Expects the dialog's list to be the first child of dialog_content.
	 */
	private static void clickDialogItem(Dialog dialog, int position) {
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.dialog_content);
		shadowOf((ListView) content.getChildAt(0)).performItemClick(position);
	}

	@Test
	public void homeCoverOpensTheScreenAndATappedStepSoundsOnPlay() throws Exception {
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		Gallery gallery = (Gallery) menu.findViewById(R.id.nav_gallery);
		// The drum machine cover sits four items after the initially selected one.
		int cover = gallery.getSelectedItemPosition() + 4;
		gallery.performItemClick(null, cover, cover);
		DrumMachineActivity activity = start(shadowOf(menu).getNextStartedActivity());

		DrumTuneView grid = activity.tuneView;
		// Each tap on a cell moves its value up by one, so one tap gives 1 and two taps give 2, as
		// the next checks show.
		tapCell(grid, KICK, 0);
		tapCell(grid, SNARE, 1);
		tapCell(grid, SNARE, 1);
		assertEquals(1, activity.currentTune.getDrumCombination()[KICK].getBeat()[0]);
		assertEquals(2, activity.currentTune.getDrumCombination()[SNARE].getBeat()[1]);

		// soundPool is private in InstrumentPlayer, so it is read by reflection to ask the shadow
		// which samples played.
		Field field = InstrumentPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(grid.soundPlayer);
		activity.findViewById(R.id.drum_machine_play).performClick();
		// Waiting until step 3 makes sure steps 0 and 1, the tapped ones, have sounded before play
		// is stopped.
		waitFor(() -> grid.currentStep >= 3);
		activity.findViewById(R.id.drum_machine_play).performClick();
		assertFalse(grid.playing);
		// Jazz kit (513): sound 11 is the bass drum, 10 the snare.
		assertTrue(shadowOf(pool).wasResourcePlayed(DrumPatterns.drumSampleIds[11]));
		assertTrue(shadowOf(pool).wasResourcePlayed(DrumPatterns.drumSampleIds[10]));
		// An untapped drum's sample must not play, so only tapped steps sound.
		assertFalse(shadowOf(pool).wasResourcePlayed(DrumPatterns.drumSampleIds[7]));
		activity.tuneView.release();
	}

	@Test
	public void recordedTuneIsSavedAsMidiUnderTheDrumTuneFolder() throws Exception {
		DrumMachineActivity activity = start(new Intent());
		tapCell(activity.tuneView, KICK, 0);
		activity.findViewById(R.id.drum_machine_record).performClick();
		// Record also starts playback.
		assertTrue(activity.tuneView.playing);
		waitFor(() -> activity.tuneView.currentStep >= 2);
		// A second click stops and opens the name dialog; the typed name becomes the .mid file
		// name.
		activity.findViewById(R.id.drum_machine_record).performClick();
		assertFalse(activity.tuneView.playing);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tune_name_edit)).setText("take");
		dialog.findViewById(R.id.dialog_positive).performClick();

		MidiFile midi = new MidiFile(new File(StorageUtils.getDrumTuneDir(), "take.mid"));
		NoteEvent kick = (NoteEvent) midi.getTracks().get(1).getEvents().get(1);
		assertEquals(36, kick.getNote());
		assertEquals(9, kick.getChannel());
		// A kick tapped once has value 1, so its velocity comes from entry 1 of the velocity
		// table.
		assertEquals(DrumTuneView.velocities[1], kick.getVelocity());
		activity.tuneView.release();
	}

	@Test
	public void kitPickedFromTheInstrumentMenuPlaysTheTune() {
		DrumMachineActivity activity = start(new Intent());
		activity.findViewById(R.id.drum_machine_kit_icon).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Picking grid item 4 closes the dialog. The new kit loads afterwards, hence the wait on
		// the active id, and it is stored as the last kit.
		grid.performItemClick(null, 4, 4);
		assertFalse(dialog.isShowing());
		waitFor(() -> activity.tuneView.soundPlayer.getActiveId() == 517);
		assertEquals(activity.getString(R.string.drumkit_rock_ins_text),
				((TextView) activity.findViewById(R.id.drum_machine_kit_name)).getText().toString());
		assertEquals(517, AppSettings.getLastDrumKitSound(activity));
		activity.tuneView.release();
	}

	@Test
	public void savedTuneLoadsBackWithTheSameSteps() throws Exception {
		DrumMachineActivity activity = start(new Intent());
		tapCell(activity.tuneView, KICK, 2);
		// One press of tempo plus; the loaded tune must bring this tempo back as 104.
		activity.findViewById(R.id.drum_machine_tempo_plus).performClick();
		Dialog save = menuAction(activity, 1);
		((EditText) save.findViewById(R.id.tune_name_edit)).setText("groove");
		save.findViewById(R.id.dialog_positive).performClick();
		// Built by concatenation without a separator, so the path relies on getDrumTuneDir ending
		// in one.
		File file = new File(StorageUtils.getDrumTuneDir() + "groove.pat");
		assertTrue(file.exists());

		// Clearing the tune first means the later wait can only pass once the load has restored
		// step 2.
		activity.resetTune();
		assertEquals(0, activity.currentTune.getDrumCombination()[KICK].getBeat()[2]);
		// Load item 1 opens the list of saved tunes, and its first row is then picked.
		clickDialogItem(menuAction(activity, 0), 1);
		clickDialogItem(ShadowDialog.getLatestDialog(), 0);
		waitFor(() -> activity.currentTune.getDrumCombination()[KICK].getBeat()[2] == 1);
		assertEquals(104, activity.currentTune.getTempo());
		activity.tuneView.release();
	}

	@Test
	public void builtInTunePickedFromTheListLoads() throws Exception {
		DrumMachineActivity activity = start(new Intent());
		// Load item 0 starts the built-in list for a result instead of showing a dialog.
		clickDialogItem(menuAction(activity, 0), 0);
		Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DrumTuneInternalActivity.class.getName(), list.getComponent().getClassName());
		// Delivering the result by hand stands for the list returning the chosen asset path.
		shadowOf(activity).receiveResult(list, Activity.RESULT_OK,
				new Intent().putExtra("filename", "drumtune/Waltz.pat"));
		waitFor(() -> activity.currentTune.getTempo() == 90);
		// Waltz uses 12 steps per measure with a kick value of 3 on its first step only.
		assertEquals(12, activity.tuneView.stepsPerMeasure);
		assertArrayEquals(new int[] { 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				activity.currentTune.getDrumCombination()[KICK].getBeat());
		activity.tuneView.release();
	}

	@Test
	public void pitchBarDraggedToTheTopSetsTheDrumsHighestPitch() {
		DrumMachineActivity activity = start(new Intent());
		ViewGroup bars = (ViewGroup) activity.findViewById(R.id.drum_machine_pitches);
		VerticalSeekBar kick = (VerticalSeekBar) bars.getChildAt(KICK);
		assertEquals(Drum.DEFAULT_PITCH, kick.getProgress());
		// A touch at y = 0 is the top of the vertical bar and sets the highest pitch, 6; only the
		// touched drum changes.
		kick.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 0, 0));
		assertEquals(6, activity.currentTune.getDrumCombination()[KICK].getPitch());
		assertEquals(Drum.DEFAULT_PITCH, activity.currentTune.getDrumCombination()[SNARE].getPitch());
		activity.tuneView.release();
	}

	@Test
	public void optionDialogSetsMeasuresAndBeatKeepingTheSteps() {
		DrumMachineActivity activity = start(new Intent());
		tapCell(activity.tuneView, KICK, 9);
		// Options item 4 sets 12 steps per measure over 2 measures, 24 steps in all, and metronome
		// mode 3. The kick tapped at step 9 keeps its place.
		clickDialogItem(menuAction(activity, 2), 4);
		assertEquals(12, activity.tuneView.stepsPerMeasure);
		assertEquals(2, activity.tuneView.measureNum);
		int[] kick = activity.currentTune.getDrumCombination()[KICK].getBeat();
		assertEquals(24, kick.length);
		assertEquals(1, kick[9]);
		assertEquals(3, AppSettings.getMetronomeMode(activity));
		activity.tuneView.release();
	}

	@Test
	public void builtInTuneListReturnsThePickedAsset() throws Exception {
		DrumTuneInternalActivity list = Robolectric.buildActivity(DrumTuneInternalActivity.class).setup().get();
		// Joining the loader thread and then idling runs the posted list update before the rows
		// are counted.
		list.loadThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		ListView view = (ListView) list.findViewById(R.id.tune_list);
		// One row per asset in the drumtune folder.
		assertEquals(list.getAssets().list("drumtune").length, view.getAdapter().getCount());
		String name = (String) view.getAdapter().getItem(1);
		shadowOf(view).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The result gives the asset path with its folder prefix, which the screen's load then
		// opens.
		assertEquals("drumtune/" + name, shadowOf(list).getResultIntent().getStringExtra("filename"));
	}

	@Test
	public void resetHintConfirmedClearsEveryStep() {
		DrumMachineActivity activity = start(new Intent());
		tapCell(activity.tuneView, SNARE, 4);
		activity.findViewById(R.id.drum_machine_reset).performClick();
		// Reset shows a hint popup; confirming it through its button listener clears the tune to
		// 16 empty steps per drum.
		activity.clingPopup.buttonListener.onButtonClick();
		for (Drum drum : activity.currentTune.getDrumCombination()) {
			assertArrayEquals(new int[16], drum.getBeat());
		}
		activity.tuneView.release();
	}

	@Test
	public void firstStartHintLoadsARandomBuiltInTune() {
		DrumMachineActivity activity = start(new Intent());
		Tune empty = activity.currentTune;
		// On first start the hint's button loads a random built-in tune and marks the hint as
		// shown.
		activity.clingPopup.buttonListener.onButtonClick();
		assertTrue(ClingPopup.isShown(activity, "drum_machine_random_load"));
		// A new Tune object replaces the empty one, so reference inequality shows the load
		// finished.
		waitFor(() -> activity.currentTune != empty);
		assertTrue(activity.currentTune.getDrumCombination()[KICK].getBeat()[0] > 0);
		activity.tuneView.release();
	}

	/** A .pat opened from the files screen (NAME, PATH) with no layout of its own takes the set one. */
	@Test
	public void patFileOpenedByPathTakesTheSetMeasures() throws Exception {
		// Set before start so the opened file, which carries no measure count, takes 2.
		AppSettings.setDrumMachineMeasureNum(RuntimeEnvironment.getApplication(), 2);
		File file = new File(StorageUtils.getDrumTuneDir(), "plain.pat");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Five empty drum objects come before the kick entry, so its beat lands at index 5,
			// KICK.
			out.write(("{\"tempo\":120,\"beatMode\":0,\"drumCombination\":[{},{},{},{},{},"
					+ "{\"beat\":[1,0,0,0,2,0,0,0,3,0,0,0,1,0,0,0]}]}").getBytes("UTF-8"));
		}
		Intent open = new Intent().putExtra("NAME", file.getName()).putExtra("PATH", file.getPath());
		DrumMachineActivity activity = start(open);
		waitFor(() -> activity.currentTune.getTempo() == 120);
		int[] kick = activity.currentTune.getDrumCombination()[KICK].getBeat();
		// The 16 steps from the file fill the first half of 32 steps; index 8 keeps its 3, and
		// index 16 is 0, so the pattern is not repeated into the second measure.
		assertEquals(32, kick.length);
		assertEquals(3, kick[8]);
		assertEquals(0, kick[16]);
		assertEquals(2, activity.tuneView.measureNum);
		activity.tuneView.release();
	}
}
