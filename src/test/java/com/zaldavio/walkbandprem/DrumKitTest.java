/*
 * Drives DrumKitActivity under Robolectric, started with the intent the home menu's gallery sends.
 * Sound is checked by counting ShadowSoundPool playbacks of one raw sample in the
 * InstrumentPlayer's private pool, which is reached through reflection. Touches are built as
 * MotionEvents at a pad's centre and dispatched to drumPanel. The pressure of each touch sets the
 * hit level. Background player threads are waited for by sleeping and idling the main looper.
 * Results from other screens are built from their request intents and fed back with receiveResult.
 * The tests cover pads, demos, recorded takes and their replay, beat loops and pattern files,
 * tempo limits, the music bar, kit choice and the sidebar.
 */
package com.zaldavio.walkbandprem;

import static com.zaldavio.walkbandprem.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.zaldavio.walkbandprem.recording.KeyboardRecorder;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrumKitTest {
	/**
	 * Each test gets a kit built and set up in startFromTheHomeMenu; stopPlayers stops its sounds
	 * and pauses it afterwards.
	 */
	private ActivityController<DrumKitActivity> controller;
	private DrumKitActivity kit;

	/** Starts the drum pad screen the way the home menu's drum pad cover does. */
	@Before
	public void startFromTheHomeMenu() throws Exception {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		Gallery gallery = (Gallery) menu.findViewById(R.id.nav_gallery);
		// The drum pad cover sits three positions after the gallery's selected item.
		int drumPad = gallery.getSelectedItemPosition() + 3;
		gallery.performItemClick(null, drumPad, drumPad);
		// Building the activity from the menu's own started intent gives the kit the same extras a
		// real launch would.
		controller = Robolectric.buildActivity(DrumKitActivity.class, shadowOf(menu).getNextStartedActivity());
		kit = controller.setup().get();
		InstrumentPlayer player = kit.instrument;
		// Joins the player's worker thread when there is one, then idles the main looper so
		// anything it posted runs before a test starts counting plays.
		if (player.worker != null) {
			player.worker.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopPlayers() {
		kit.stopAll();
		controller.pause();
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		// getDeclaredField with setAccessible reads a private field declared on the given class
		// itself.
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Waits up to 3 s for the players' threads to play at least count plays of the sample. */
	private boolean played(int rawId, int count) throws Exception {
		for (int i = 0; i < 150 && plays(rawId).size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return plays(rawId).size() >= count;
	}

	private List<ShadowSoundPool.Playback> plays(int rawId) throws Exception {
		// soundPool is private in InstrumentPlayer, so it is read by reflection, and the plays of
		// one sample are picked from that pool.
		SoundPool pool = (SoundPool) field(InstrumentPlayer.class, kit.instrument, "soundPool");
		return TestLooper.plays(pool, rawId);
	}

	/** The pad's centre in the panel's coordinates. */
	private float[] centre(View pad) {
		int[] origin = new int[2];
		int[] at = new int[2];
		kit.drumPanel.getLocationInWindow(origin);
		pad.getLocationInWindow(at);
		// Subtracting the panel's window position gives the pad's offset inside the panel, and
		// half the size is added to reach its centre. For example, a panel at (0, 100) and an
		// 80×80 pad at (40, 160) give (80, 100).
		return new float[] { at[0] - origin[0] + pad.getWidth() / 2f, at[1] - origin[1] + pad.getHeight() / 2f };
	}

	private void tap(View pad) {
		tap(pad, 0.5f);
	}

	/** Pressure 0.5 hits at level 3, 0.25 at level 2 and 0.1 at level 1. */
	private void tap(View pad, float pressure) {
		View panel = kit.drumPanel;
		float[] at = centre(pad);
		float x = at[0];
		float y = at[1];
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// A single-pointer event whose pressure argument carries the hit strength, sent first
			// as a down and then as an up at the same point.
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, pressure, 1f, 0, 1f, 1f, 0, 0);
			panel.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void tappingAPadPlaysItsSampleOfTheKit() throws Exception {
		// The starting kit type is checked so the jazz samples counted below belong to it.
		assertEquals(513, kit.getInstrumentType());
		// Counts are taken first so only the plays caused by this test are compared.
		int bass = plays(R.raw.jazz_bass_drum).size();
		int snare = plays(R.raw.jazz_snare_drum).size();
		// The bottom row ends with the snare and the bass drum.
		tap(kit.drumPanel.items[11]);
		assertEquals(bass + 1, plays(R.raw.jazz_bass_drum).size());
		// The snare count is unchanged, so the last pad played only the bass drum.
		assertEquals(snare, plays(R.raw.jazz_snare_drum).size());
		tap(kit.drumPanel.items[10]);
		assertEquals(snare + 1, plays(R.raw.jazz_snare_drum).size());
	}

	@Test
	public void theRandomKeyPlaysADemoPattern() throws Exception {
		int bass = plays(R.raw.jazz_bass_drum).size();
		int hiHat = plays(R.raw.jazz_close_hh).size();
		int clap = plays(R.raw.jazz_clap).size();
		kit.findViewById(R.id.first_left_key).performClick();
		// Every built-in pattern starts with the bass drum and the closed hi-hat.
		assertTrue(played(R.raw.jazz_bass_drum, bass + 1));
		assertTrue(played(R.raw.jazz_close_hh, hiHat + 1));
		// The clap count is the same after the wait.
		assertEquals(clap, plays(R.raw.jazz_clap).size());
	}

	@Test
	public void aDemoPickedInThePatternListPlaysWithItsTempo() throws Exception {
		// Menu item 12 asks for the pattern list as a result. The list activity is built from that
		// request, and its result is handed back by hand.
		shadowOf(kit).clickMenuItem(12);
		Intent request = shadowOf(kit).getNextStartedActivityForResult().intent;
		DrumKitPatternListActivity list = Robolectric.buildActivity(DrumKitPatternListActivity.class, request)
				.setup().get();
		// The fourth category is Jazz; its third song has tempo JazzTracks.tempos[2].
		list.findViewById(3).performClick();
		ListView songs = find(list.getWindow().getDecorView(), ListView.class);
		// Index 2 picks the category's third song, and picking it finishes the list screen.
		shadowOf(songs).performItemClick(2);
		assertTrue(list.isFinishing());
		int bass = plays(R.raw.jazz_bass_drum).size();
		shadowOf(kit).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// Receiving the result sets the metronome to the song's tempo and starts the pattern
		// playing.
		assertEquals(com.zaldavio.walkbandprem.dumpad.JazzTracks.tempos[2], AppSettings.getMetronomeBmp(kit));
		assertTrue(played(R.raw.jazz_bass_drum, bass + 1));
	}

	/** Starts a pad take through the record options. */
	private void startTake() {
		// Menu item 7 opens the record options. Row 0 starts a pad take, and row 2 is used later
		// to save beat loops as a pattern.
		shadowOf(kit).clickMenuItem(7);
		Dialog options = ShadowDialog.getLatestDialog();
		find(options.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
	}

	/** The stop key ends the take and asks for its name. */
	private Dialog stopTake() {
		// While a take is recording, this same key ends it and opens the name dialog.
		kit.findViewById(R.id.first_left_key).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Records a take of pads 9 and 11. */
	private Dialog recordClapAndBass() {
		startTake();
		tap(kit.drumPanel.items[9]);
		tap(kit.drumPanel.items[11]);
		return stopTake();
	}

	private File saveTake(Dialog save, String name) {
		((EditText) save.findViewById(R.id.tune_name_edit)).setText(name);
		// The positive button saves the take under the drum pad folder with a .mid suffix.
		save.findViewById(R.id.dialog_positive).performClick();
		return new File(StorageUtils.getDrumPadDir(), name + ".mid");
	}

	@Test
	public void aRecordedPadTakeIsSavedUnderItsNameAndReadsBack() throws Exception {
		File file = saveTake(recordClapAndBass(), "beat two");
		assertTrue(file.exists());
		// Reading the file back yields one event per tap, in tap order, with the pad index as the
		// note.
		KeyboardRecorder take = new KeyboardRecorder(kit, false, false);
		take.loadFile(file.getPath());
		assertEquals(2, take.events.length);
		assertEquals(9, take.events[0].getNote());
		assertEquals(11, take.events[1].getNote());
	}

	@Test
	public void aDiscardedTakeWritesNoFile() throws Exception {
		Dialog save = recordClapAndBass();
		((EditText) save.findViewById(R.id.tune_name_edit)).setText("dropped");
		// The negative button drops the take, so no file is written and recording stops.
		save.findViewById(R.id.dialog_negative).performClick();
		assertFalse(new File(StorageUtils.getDrumPadDir(), "dropped.mid").exists());
		assertFalse(kit.isRecordingNow());
	}

	@Test
	public void aTakePickedInTheRecordingsListReplaysItsHitsAtTheirLevelsAndGaps() throws Exception {
		// pads, pressures and sounds are read together by index: pad 11 at level 3 plays the bass,
		// pad 10 at level 1 the snare, pad 9 at level 2 the clap.
		int[] pads = { 11, 10, 9 };
		float[] pressures = { 0.5f, 0.1f, 0.25f };
		int[] sounds = { R.raw.jazz_bass_drum, R.raw.jazz_snare_drum, R.raw.jazz_clap };
		long[] hit = new long[3];
		float[] live = new float[3];
		// A first touch takes its time to set up; the take's hits come after it.
		tap(kit.drumPanel.items[pads[0]]);
		startTake();
		for (int i = 0; i < 3; i++) {
			// The sleeps of 0, 400 and 800 ms put the second and third hits 400 and 800 ms after
			// the one before.
			Thread.sleep(i * 400);
			hit[i] = System.currentTimeMillis();
			tap(kit.drumPanel.items[pads[i]], pressures[i]);
			List<ShadowSoundPool.Playback> played = plays(sounds[i]);
			// Keeps the volume of the hit as it was played live, to compare with its replay.
			live[i] = played.get(played.size() - 1).leftVolume;
		}
		saveTake(stopTake(), "replay");
		// Menu item 8 asks for the recordings list as a result.
		shadowOf(kit).clickMenuItem(8);
		Intent request = shadowOf(kit).getNextStartedActivityForResult().intent;
		RecordingsListActivity list = Robolectric.buildActivity(RecordingsListActivity.class, request).setup().get();
		ListView rows = list.getListView();
		int row = 0;
		// Finds the row of the file just saved among whatever other recordings the folder holds.
		while (!"replay.mid".equals(rows.getItemAtPosition(row))) {
			row++;
		}
		shadowOf(rows).performItemClick(row);
		// Counts taken after picking the row make the first new playback of each sample its
		// replayed hit.
		int[] before = new int[3];
		for (int i = 0; i < 3; i++) {
			before[i] = plays(sounds[i]).size();
		}
		long[] replayed = new long[3];
		shadowOf(kit).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// Records the first moment each sample's count grows. The wait ends once the third hit has
		// replayed.
		TestLooper.waitFor(() -> {
			for (int i = 0; i < 3; i++) {
				if (replayed[i] == 0 && plays(sounds[i]).size() > before[i]) {
					replayed[i] = System.currentTimeMillis();
				}
			}
			return replayed[2] != 0;
		});
		for (int i = 0; i < 3; i++) {
			// Each replayed hit must match its live volume to within 0.001, so the level was
			// stored with the note.
			assertEquals(live[i], plays(sounds[i]).get(before[i]).leftVolume, 0.001f);
		}
		// Gaps of 400 and 800 ms: the replay keeps their length, whatever the tempo.
		for (int i = 1; i < 3; i++) {
			// The replayed gap divided by the live gap must lie within 0.85 to 1.15. For example,
			// a 400 ms live gap replayed in 440 ms gives 1.1 and passes.
			assertEquals(1.0, (replayed[i] - replayed[i - 1]) / (double) (hit[i] - hit[i - 1]), 0.15);
		}
	}

	/** A second finger on a pressed pad sets that pad's beat loop. */
	private void setBeat(View pad) {
		float[] at = centre(pad);
		long now = SystemClock.uptimeMillis();
		// Two pointers, with ids 0 and 1, at the same pad centre.
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			props[i].id = i;
			coords[i].x = at[0];
			coords[i].y = at[1];
			coords[i].pressure = 0.5f;
		}
		// The first event puts pointer 0 down. The second puts pointer 1 down with its index
		// shifted into the action, so the panel sees two fingers on the pad.
		kit.drumPanel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
		kit.drumPanel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
	}

	@Test
	public void aPadsBeatLoopPlaysItUntilThePadIsPressedAgain() throws Exception {
		int hiHat = plays(R.raw.jazz_close_hh).size();
		setBeat(kit.drumPanel.items[4]);
		// The touch itself played once; the loop plays on every step.
		assertTrue(played(R.raw.jazz_close_hh, hiHat + 3));
		// Tapping the pad again ends its loop, which leaves no pattern registered.
		tap(kit.drumPanel.items[4]);
		assertTrue(PatternManager.getInstance(kit).patternMap.isEmpty());
	}

	@Test
	public void aTempoSetInTheSettingsPacesTheBeatLoopOnReturn() {
		// The tempo is changed while paused so the kit reads it on resume. At 60 bpm a step lasts
		// 60000 / 60 / 4 = 250 ms, a quarter of a beat.
		controller.pause();
		AppSettings.setMetronomeBmp(kit, 60);
		controller.resume();
		assertEquals(60000 / 60 / 4, PatternManager.getInstance(kit).beatInterval);
	}

	@Test
	public void aPadsBeatIsSavedAsAPatternFileThatReadsBack() throws Exception {
		setBeat(kit.drumPanel.items[4]);
		shadowOf(kit).clickMenuItem(7);
		// Row 2 of the record options asks for a name and saves the current loops as a .pattern
		// file in the root folder.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
		android.app.AlertDialog save = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((EditText) save.findViewById(R.id.tune_name_edit)).setText("hats");
		save.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The file holds only pad 4's loop, as 16 steps with the first two on.
		DrumPattern pattern = DrumPattern.load(new File(StorageUtils.getRootDir(), "hats.pattern"), kit.drumPanel);
		assertNotNull(pattern);
		assertEquals(1, pattern.patterns.size());
		int[] steps = pattern.patterns.get(4);
		assertEquals(16, steps.length);
		assertEquals(1, steps[0]);
		assertEquals(1, steps[1]);
	}

	@Test
	public void thePickedMusicPlaysOnTheMusicBar() throws Exception {
		// Turning the music bar setting on shows the bar at once.
		AppSettings.setShowMp3Bar(kit, true);
		assertEquals(View.VISIBLE, kit.findViewById(R.id.playback_bar).getVisibility());
		kit.findViewById(R.id.playback_song_name).performClick();
		Intent request = shadowOf(kit).getNextStartedActivityForResult().intent;
		File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
		song.createNewFile();
		android.net.Uri uri = android.net.Uri.fromFile(song);
		// ShadowMediaPlayer needs media info for this data source before it can play it. Here the
		// duration is 3000 ms and there is no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		shadowOf(kit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(kit.playbackController.isPlaying());
		kit.findViewById(R.id.playback_pause).performClick();
		assertFalse(kit.playbackController.isPlaying());
		kit.findViewById(R.id.playback_stop).performClick();
		assertEquals(3, kit.playbackState);
	}

	@Test
	public void theMetronomeKeyTurnsTheMetronomeOnAndOff() throws Exception {
		View key = kit.findViewById(R.id.third_right_key);
		// The starting value is read first, so the test holds whichever state it begins in.
		boolean on = AppSettings.isOpenMetronome(kit);
		key.performClick();
		assertEquals(!on, AppSettings.isOpenMetronome(kit));
		key.performClick();
		assertEquals(on, AppSettings.isOpenMetronome(kit));
	}

	@Test
	public void theTempoButtonsStopAt50And250() throws Exception {
		// The starting tempos sit just inside 50 and 250. A press must land on the limit, and a
		// further press must leave it there.
		AppSettings.setMetronomeBmp(kit, 246);
		View plus = kit.findViewById(R.id.bpm_plus);
		plus.performClick();
		assertEquals(250, AppSettings.getMetronomeBmp(kit));
		plus.performClick();
		assertEquals(250, AppSettings.getMetronomeBmp(kit));
		AppSettings.setMetronomeBmp(kit, 53);
		View minus = kit.findViewById(R.id.bpm_minus);
		minus.performClick();
		assertEquals(50, AppSettings.getMetronomeBmp(kit));
	}

	@Test
	public void choosingAnotherKitPlaysItsSamples() throws Exception {
		// Menu item 10 opens the instrument dialog, and row 4 picks another kit. The new kit's
		// loading thread is joined before its rock samples are counted.
		shadowOf(kit).clickMenuItem(10);
		InstrumentDialog dialog = kit.instrumentDialog;
		find(dialog.getWindow().getDecorView(), android.widget.AdapterView.class).performItemClick(null, 4, 4);
		if (kit.instrument.worker != null) {
			kit.instrument.worker.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(517, kit.getInstrumentType());
		int bass = plays(R.raw.rock_bass_drum).size();
		tap(kit.drumPanel.items[11]);
		assertEquals(bass + 1, plays(R.raw.rock_bass_drum).size());
	}

	@Test
	public void theSidebarOpensTheDemosTheSettingsAndTheHelp() throws Exception {
		// The menu key opens the sidebar. Each item then starts its screen, and the help item
		// passes type 2.
		kit.findViewById(R.id.menu_key).performClick();
		assertTrue(kit.sidebarOpen);
		kit.findViewById(R.id.menu_demo).performClick();
		assertEquals(DrumKitPatternListActivity.class.getName(),
				shadowOf(kit).getNextStartedActivityForResult().intent.getComponent().getClassName());
		kit.findViewById(R.id.menu_setting).performClick();
		assertEquals(PreferenceSettings.class.getName(), shadowOf(kit).getNextStartedActivity().getComponent().getClassName());
		kit.findViewById(R.id.menu_help).performClick();
		Intent help = shadowOf(kit).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(2, help.getIntExtra("type", 0));
	}

	@Test
	public void anOpenedPatternFileSetsItsBeatsAndABrokenOneIsIgnored() throws Exception {
		// Builds a pattern with pad 11 on every fourth of 16 steps and writes it as kick.pattern
		// in the root folder. broken.pattern is left empty.
		DrumPattern pattern = new DrumPattern();
		pattern.key = "1";
		pattern.title = "kick";
		pattern.patterns = new java.util.concurrent.ConcurrentHashMap<Integer, int[]>();
		int[] steps = { 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 };
		pattern.patterns.put(11, steps);
		StorageUtils.writeUtf(pattern.toJson(kit.drumPanel).toString(), "kick", ".pattern");
		File broken = new File(StorageUtils.getRootDir(), "broken.pattern");
		new java.io.FileOutputStream(broken).close();
		// The result carries NAME and PATH extras, the same fields the recordings list returns for
		// a picked file.
		Intent opened = new Intent().putExtra("NAME", "broken.pattern").putExtra("PATH", broken.getPath());
		shadowOf(kit).clickMenuItem(8);
		Intent request = shadowOf(kit).getNextStartedActivityForResult().intent;
		// The empty file is opened first. The map ends up holding only pad 11's steps, so the
		// broken file set nothing.
		shadowOf(kit).receiveResult(request, Activity.RESULT_OK, opened);
		opened = new Intent().putExtra("NAME", "kick.pattern")
				.putExtra("PATH", new File(StorageUtils.getRootDir(), "kick.pattern").getPath());
		shadowOf(kit).clickMenuItem(8);
		request = shadowOf(kit).getNextStartedActivityForResult().intent;
		shadowOf(kit).receiveResult(request, Activity.RESULT_OK, opened);
		assertEquals(1, PatternManager.getInstance(kit).patternMap.size());
		assertTrue(java.util.Arrays.equals(steps, PatternManager.getInstance(kit).patternMap.get(11)));
	}
}
