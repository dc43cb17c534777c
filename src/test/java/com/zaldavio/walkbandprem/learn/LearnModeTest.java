/*
 * Exercises learn mode under Robolectric: the song list with its built-in and saved songs, the
 * play-mode dialog, the lesson screen with its falling notes, recording from the lesson keyboard,
 * sound choice through the sidebar, and lesson-file parsing. A lesson is opened by startLesson,
 * which waits for any background sound worker and tells the note view's fake surface holder that
 * the surface exists. closeTheLesson reverses that and shuts the screen, and only the controller
 * kept in the lesson field is shut. Sound checks reach the keyboard's player and its sound pool by
 * reflection through field and count plays of one raw sample. Modes such as autoplay, hand and
 * drop style are written to app settings before a screen is built.
 */
package com.zaldavio.walkbandprem.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.FileManagerActivity;
import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestLooper;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.TestViews;
import com.zaldavio.walkbandprem.found.FoundActivityTest;
import com.zaldavio.walkbandprem.keyboard.KeyboardBase;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import pluginapp.PluginAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LearnModeTest {
	private Application app;
	/**
	 * Controller of the lesson screen opened by the current test, or null. closeTheLesson shuts
	 * only this one.
	 */
	private org.robolectric.android.controller.ActivityController<LearnModeActivity> lesson;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSettings.loadPast(app);
	}

	/** The lesson's players and note view stop with its screen. */
	@org.junit.After
	public void closeTheLesson() {
		if (lesson != null) {
			// Matches the surfaceCreated calls in startLesson: the note view is told its surface
			// is gone before the screen is destroyed.
			SurfaceView drops = (SurfaceView) lesson.get().notePlayer.getView();
			for (SurfaceHolder.Callback callback : shadowOf(drops).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceDestroyed(drops.getHolder());
			}
			lesson.pause().stop().destroy();
		}
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of a 20 ms sleep followed by a main-looper idle, about 10 s of sleeping
		// in all. Background threads get real time to run, and whatever they post is then handled.
		// The final assert fails the test if the condition never held.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** Opens a built-in song the way the play-mode dialog does, with the falling notes shown. */
	private LearnModeActivity startLesson(int song) throws Exception {
		// Built-in songs are opened with SONGTYPE 2 and their index as an int SONGKEY. Saved songs
		// use type 4 with a file name and a folder.
		return startLesson(new Intent(app, LearnModeActivity.class)
				.putExtra("SONGKEY", song).putExtra("SONGTYPE", 2));
	}

	/** Opens the lesson the intent names, or with none the lesson that waits for a song. */
	private LearnModeActivity startLesson(Intent intent) throws Exception {
		lesson = Robolectric.buildActivity(LearnModeActivity.class, intent).setup();
		LearnModeActivity activity = lesson.get();
		// The field is found by walking up the keyboard's class chain.
		InstrumentPlayer player = (InstrumentPlayer) field(activity.keyboardView, "device");
		// A plugin sound loads once the plugins are: its test waits for it.
		if (player != null && player.worker != null) {
			// join blocks until the worker thread ends, so its work is done before any key is
			// played.
			player.worker.join();
		}
		SurfaceView drops = (SurfaceView) ((DropAreaController) activity.notePlayer).getView();
		for (SurfaceHolder.Callback callback : shadowOf(drops).getFakeSurfaceHolder().getCallbacks()) {
			// Every callback the note view registered is told the surface exists, as a shown
			// window would tell it.
			callback.surfaceCreated(drops.getHolder());
		}
		return activity;
	}

	private static Object field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// Each miss moves one class up. A name that no class declares ends in a
				// NullPointerException once getSuperclass runs past Object.
				type = type.getSuperclass();
			}
		}
	}

	private static int plays(LearnModeActivity activity, int rawId) throws Exception {
		SoundPool pool = (SoundPool) field(field(activity.keyboardView, "device"), "soundPool");
		// Counts playbacks of one raw sample in the pool of the keyboard's player.
		return TestLooper.plays(pool, rawId).size();
	}

	@Test
	public void theSongListShowsTheBuiltInSongsUnderTheirLevels() {
		AppSettings.enableLearnModeRemoveNotice(app);
		SongsListActivity activity = Robolectric.buildActivity(SongsListActivity.class).setup().get();
		ListView list = TestViews.find(activity.findViewById(R.id.content_layout), ListView.class);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((java.io.File) list.getAdapter().getItem(i)).getName();
		}
		// The level headers are rows too, each placed before its own songs, which makes 10 rows
		// for 7 songs.
		assertEquals(Arrays.asList("Easy", "We Wish You a Merry Christmas", "Happy Birthday",
				"Ode to Joy - Beethoven", "Medium", "Twinkle Twinkle Little Star",
				"Jingle Bells - James Pierpont", "Hard", "Canon in D - johann pachelbel",
				"Turkish March - Mozart"), Arrays.asList(rows));
	}

	@Test
	public void theNoticeShowsUntilItIsTurnedOff() {
		// The removal notice was not turned off here, so it shows on start.
		Robolectric.buildActivity(SongsListActivity.class).setup();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		((android.widget.CheckBox) notice.findViewById(R.id.checkbox)).setChecked(true);
		notice.findViewById(R.id.dialog_negative).performClick();
		// Only with the checkbox ticked does the negative button store the setting that stops the
		// notice.
		assertTrue(AppSettings.isLearnModeRemoveNotice(app));
	}

	@Test
	public void aTapOpensThePlayModeDialogWhichStartsTheLesson() {
		AppSettings.enableLearnModeRemoveNotice(app);
		SongsListActivity activity = Robolectric.buildActivity(SongsListActivity.class).setup().get();
		ListView list = TestViews.find(activity.findViewById(R.id.content_layout), ListView.class);
		// Position 4 is the Medium header, which opens no dialog.
		list.performItemClick(null, 4, 4);
		assertNull(ShadowDialog.getLatestDialog());
		list.performItemClick(null, 3, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.wait_play_mode).performClick();
		dialog.findViewById(R.id.left_hand_play_mode).performClick();
		dialog.findViewById(R.id.drop_rect_mode).performClick();
		assertTrue(dialog.findViewById(R.id.wait_play_mode).isSelected());
		dialog.findViewById(R.id.ok_button).performClick();
		// The chosen modes map to settings: wait mode stores autoplay value 2, left hand stores 1,
		// and the drop mode turns drop-rect on.
		assertEquals(2, AppSettings.getAutoPlayValue(app));
		assertEquals(1, AppSettings.getDiffNotesHandsKey(app));
		assertTrue(AppSettings.isDropRect(app));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LearnModeActivity.class.getName(), started.getComponent().getClassName());
		// Ode to Joy sits at list position 3, with one header above it, so its song index is 3 − 1
		// = 2.
		assertEquals(2, started.getIntExtra("SONGKEY", -1));
		assertEquals(2, started.getIntExtra("SONGTYPE", -1));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aSavedSongIsListedAndOpensFromItsFolder() throws Exception {
		AppSettings.enableLearnModeRemoveNotice(app);
		java.io.File song = new java.io.File(StorageUtils.getLearningDir(), "mine.mid");
		// Copies a bundled MIDI into the learning folder so it shows up as a saved song.
		java.nio.file.Files.copy(app.getAssets().open("Happy Birthday.mid"), song.toPath());
		SongsListActivity activity = Robolectric.buildActivity(SongsListActivity.class).setup().get();
		// The view with id 1 in the content layout switches to the saved songs.
		activity.findViewById(R.id.content_layout).findViewById(1).performClick();
		ListView list = TestViews.find(activity.findViewById(R.id.content_layout), ListView.class);
		assertEquals(song, list.getAdapter().getItem(0));
		assertTrue(activity.findViewById(R.id.sort_abc).isShown());
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(4, started.getIntExtra("SONGTYPE", -1));
		assertEquals("mine.mid", started.getStringExtra("SONGKEY"));
		// A saved song opens with SONGTYPE 4, its file name as SONGKEY and its folder as
		// learning_songs_path.
		assertEquals(song.getParent(), started.getStringExtra("learning_songs_path"));
	}

	@Test
	public void theToolbarSortsSavedSongsByTimeAndOpensTheDownloads() throws Exception {
		AppSettings.enableLearnModeRemoveNotice(app);
		java.io.File older = new java.io.File(StorageUtils.getLearningDir(), "a.mid");
		java.io.File newer = new java.io.File(StorageUtils.getLearningDir(), "b.mid");
		java.nio.file.Files.write(older.toPath(), new byte[1]);
		java.nio.file.Files.write(newer.toPath(), new byte[1]);
		older.setLastModified(1000000000000L);
		// Two distinct modification times give a fixed order. a.mid is listed first at the start,
		// and b.mid is first after the sort key.
		newer.setLastModified(1100000000000L);
		SongsListActivity activity = Robolectric.buildActivity(SongsListActivity.class).setup().get();
		activity.findViewById(R.id.content_layout).findViewById(1).performClick();
		ListView list = TestViews.find(activity.findViewById(R.id.content_layout), ListView.class);
		assertEquals(older, list.getAdapter().getItem(0));
		activity.findViewById(R.id.sort_abc).performClick();
		// The list is looked up again because sorting may swap in another list view.
		list = TestViews.find(activity.findViewById(R.id.content_layout), ListView.class);
		assertEquals(newer, list.getAdapter().getItem(0));
		activity.findViewById(R.id.download).performClick();
		assertEquals(com.zaldavio.walkbandprem.DownloadMoreSongsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedSongsPickedByALongPressAreDeleted() throws Exception {
		AppSettings.enableLearnModeRemoveNotice(app);
		java.io.File song = new java.io.File(StorageUtils.getLearningDir(), "old.mid");
		java.nio.file.Files.write(song.toPath(), new byte[1]);
		SongsListActivity activity = Robolectric.buildActivity(SongsListActivity.class).setup().get();
		activity.findViewById(R.id.content_layout).findViewById(1).performClick();
		ListView list = TestViews.find(activity.findViewById(R.id.content_layout), ListView.class);
		// Runs posted work so the list has its first row view for the long press.
		shadowOf(Looper.getMainLooper()).idle();
		FileItemLongClickListener longClick = (FileItemLongClickListener) list.getOnItemLongClickListener();
		longClick.onItemLongClick(list, list.getChildAt(0), 0, 0);
		// Starting the selection mode hides content_.
		assertFalse(activity.findViewById(R.id.content_).isShown());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Menu item 1 deletes the picked songs. The mode then ends, so content_ shows again and
		// the list is empty.
		longClick.owner.actionMode.getMenu().performIdentifierAction(1, 0);
		assertFalse(song.exists());
		assertTrue(activity.findViewById(R.id.content_).isShown());
		assertEquals(0, TestViews.find(activity.findViewById(R.id.content_layout), ListView.class).getAdapter().getCount());
	}

	@Test
	public void theDownloadHintShowsOnceAndLeadsToTheDownloads() {
		AppSettings.enableLearnModeRemoveNotice(app);
		SongsListActivity activity = Robolectric.buildActivity(SongsListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The tip's button leads to the downloads. A second screen shows no tip, which proves it
		// appears only once.
		activity.downloadTipPopup.buttonListener.onButtonClick();
		assertEquals(com.zaldavio.walkbandprem.DownloadMoreSongsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		SongsListActivity again = Robolectric.buildActivity(SongsListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(again.downloadTipPopup);
	}

	@Test
	public void withoutASongTheSidebarOpensTheSongList() {
		lesson = Robolectric.buildActivity(LearnModeActivity.class).setup();
		LearnModeActivity activity = lesson.get();
		// Without a song in the intent, no lesson player is made.
		assertNull(activity.lessonPlayer);
		activity.findViewById(R.id.menu_load_music).performClick();
		assertEquals(SongsListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void autoplayPlaysTheSongsNotesAndEndsWithTheResults() throws Exception {
		// Autoplay value 1 plays the song without waiting for keys, while value 2 is the wait
		// mode.
		AppSettings.setAutoPlayValue(app, 1);
		// Happy Birthday: C4 C4 D4 C4 F4 E4.
		LearnModeActivity activity = startLesson(1);
		// The players are shared between screens: only what this lesson plays is counted.
		int c4 = plays(activity, R.raw.c4);
		// These baselines let the counts below ignore plays left in the shared pool by earlier
		// screens.
		int e4 = plays(activity, R.raw.e4);
		await(() -> plays(activity, R.raw.e4) > e4);
		// E4 is the last note, so once it plays all three C4s of C4 C4 D4 C4 F4 E4 have sounded.
		assertEquals(c4 + 3, plays(activity, R.raw.c4));
		// Four seconds of looper time lets the results dialog come up. It reports all six notes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Dialog results = ShadowDialog.getLatestDialog();
		assertTrue(results.isShowing());
		assertTrue(((TextView) results.findViewById(R.id.dialog_message)).getText().toString()
				.contains("6 notes"));
	}

	@Test
	public void theWaitModeWaitsForTheRightKey() throws Exception {
		AppSettings.setAutoPlayValue(app, 2);
		AppSettings.setDiffNotesHandsKey(app, 0);
		// Ode to Joy's right hand starts on E4 (key 43); its left hand track is left out.
		LearnModeActivity activity = startLesson(2);
		DropAreaController drops = (DropAreaController) activity.notePlayer;
		// In this test, pauseTicks reads 0 while the lesson waits for a key and rises once the
		// lesson goes on.
		await(() -> drops.pauseTicks == 0);
		KeyboardBase keyboard = (KeyboardBase) activity.keyboardView;
		// MIDI 65 is F4, one above the awaited E4 (64), so the lesson keeps waiting.
		keyboard.onNoteOn(new NoteOnEvent(0, 0, 65, 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, drops.pauseTicks);
		keyboard.onNoteOn(new NoteOnEvent(0, 0, 64, 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drops.pauseTicks > 0);
	}

	@Test
	public void inTheWaitModeTheResultsShowAfterTheLastNoteGoesOnWithThePlayKey() throws Exception {
		AppSettings.setAutoPlayValue(app, 2);
		LearnModeActivity activity = startLesson(1);
		DropAreaController drops = (DropAreaController) activity.notePlayer;
		KeyboardBase keyboard = (KeyboardBase) activity.keyboardView;
		// Happy Birthday has six notes: at most six keys are awaited.
		for (int i = 0; i < 6 && ShadowDialog.getLatestDialog() == null; i++) {
			TestLooper.waitFor(() -> drops.pauseTicks == 0);
			// However long a note waits for its key, the results wait with it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertNull(ShadowDialog.getLatestDialog());
			// The last note goes on with the play key, the others with their keys.
			if (((java.util.Queue<?>) field(drops, "pendingNotes")).isEmpty()) {
				activity.findViewById(R.id.play_pause).performClick();
			} else {
				// The key number plus 21 is its MIDI note: key 43 is 64, which is E4.
				keyboard.onNoteOn(new NoteOnEvent(0, 0, (Integer) field(drops, "lastNote") + 21, 100));
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(((java.util.Queue<?>) field(drops, "pendingNotes")).isEmpty());
	}

	@Test
	public void theMenuKeysRecordSavesTheKeysPlayedWithTheirNoteOffsAmongTheRecordings() throws Exception {
		AppSettings.setAutoPlayValue(app, 1);
		LearnModeActivity activity = startLesson(new Intent(app, LearnModeActivity.class));
		activity.findViewById(R.id.menu_key).performClick();
		assertTrue(activity.sidebarOpen);
		KeyboardBase keyboard = (KeyboardBase) activity.keyboardView;
		// The keyboard is drawn once before taps.
		TestViews.draw(keyboard);
		// Record, play C4 and D4, then save.
		activity.findViewById(R.id.menu_record_sound).performClick();
		// White keys 0 and 1 are C4 and D4, which are MIDI 60 and 62.
		TestViews.tapWhiteKey(keyboard, 0);
		TestViews.tapWhiteKey(keyboard, 1);
		activity.findViewById(R.id.menu_record_sound).performClick();
		FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		// The first item opens the recordings, which replaces the list looked up next.
		TestViews.find(files.findViewById(android.R.id.content), ListView.class).performItemClick(null, 0, 0);
		ListView takes = TestViews.find(files.findViewById(android.R.id.content), ListView.class);
		assertEquals(1, takes.getAdapter().getCount());
		// Each note-off comes after the sustain time, which may be after the next note-on.
		java.util.List<Integer> ons = new java.util.ArrayList<Integer>();
		java.util.List<Integer> offs = new java.util.ArrayList<Integer>();
		for (MidiTrack track : new MidiFile((java.io.File) takes.getAdapter().getItem(0)).getTracks()) {
			for (MidiEvent event : track.getEvents()) {
				if (event instanceof NoteEvent) {
					(event instanceof NoteOffEvent ? offs : ons).add(((NoteEvent) event).getNote());
				}
			}
		}
		assertEquals(Arrays.asList(60, 62), ons);
		assertEquals(Arrays.asList(60, 62), offs);
		// Tapped there, the take opens in the player.
		takes.performItemClick(null, 0, 0);
		// A tapped take opens with its full path in the FULLNAME extra.
		assertEquals(((java.io.File) takes.getAdapter().getItem(0)).getPath(),
				shadowOf(files).getNextStartedActivity().getStringExtra("FULLNAME"));
	}

	@Test
	public void aSongWithANoteOffTheKeyboardShowsItsResults() throws Exception {
		AppSettings.setAutoPlayValue(app, 1);
		MidiTrack track = new MidiTrack(120);
		int[] song = { 60, 110, 62 };
		for (int i = 0; i < song.length; i++) {
			track.addEvent(new NoteOnEvent(i * 120, 0, song[i], 100));
			// Each note lasts 100 ticks and starts 120 ticks after the previous one: 60 at 0–100,
			// 110 at 120–220 and 62 at 240–340.
			track.addEvent(new NoteOffEvent(i * 120 + 100, 0, song[i], 0));
		}
		java.io.File dir = new java.io.File(StorageUtils.getLearningDir());
		new MidiFile(120, new java.util.ArrayList<MidiTrack>(Arrays.asList(track)))
				.save(new java.io.File(dir, "high.mid"));
		startLesson(new Intent(app, LearnModeActivity.class).putExtra("SONGKEY", "high.mid")
				.putExtra("learning_songs_path", dir.getPath()).putExtra("SONGTYPE", 4));
		// Note 110 is off the keyboard, and the results report only the two notes that are on it.
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message))
				.getText().toString().contains("2 notes"));
	}

	@Test
	public void aSoundChosenThroughTheSidebarsInstrumentItemPlaysTheLessonsKeys() throws Exception {
		BaseInstrumentActivity.sPurchased = true;
		try {
			LearnModeActivity activity = startLesson(new Intent(app, LearnModeActivity.class));
			activity.findViewById(R.id.menu_key).performClick();
			activity.findViewById(R.id.menu_instrument).performClick();
			// The piano's six keyboard sounds: the third is the music box.
			ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
			((GridView) content.getChildAt(0)).performItemClick(null, 2, 2);
			// Waits for type 259, the value the third item sets.
			await(() -> activity.getInstrumentType() == 259);
			InstrumentPlayer player = (InstrumentPlayer) field(activity.keyboardView, "device");
			player.worker.join();
			KeyboardBase keyboard = (KeyboardBase) activity.keyboardView;
			TestViews.draw(keyboard);
			TestViews.tapWhiteKey(keyboard, 0);
			// The first white key sounds the music-box C4 sample exactly once.
			assertEquals(1, plays(activity, R.raw.mc4));
		} finally {
			// No After method resets this flag for this class, so the finally block restores it.
			BaseInstrumentActivity.sPurchased = false;
		}
	}

	@Test
	public void thePianosPluginSoundPlaysTheLessonsKeysAndStaysSaved() throws Exception {
		FoundActivityTest.freshManagers();
		// Fresh plugin managers and an installed plugin app let the violin appear in the piano's
		// picker.
		FoundActivityTest.installPluginApp(app);
		BaseInstrumentActivity.sPurchased = true;
		try {
			// On the piano, the violin is chosen after the six keyboard sounds.
			org.robolectric.android.controller.ActivityController<MainWindow> piano =
					Robolectric.buildActivity(MainWindow.class).setup();
			piano.get().findViewById(R.id.second_right_key).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
			((GridView) content.getChildAt(0)).performItemClick(null, 6, 6);
			await(() -> piano.get().getInstrumentType() == 511);
			// The piano is closed before the lesson opens, so the lesson can only pick up the
			// violin from saved settings.
			piano.pause().stop().destroy();

			LearnModeActivity activity = startLesson(new Intent(app, LearnModeActivity.class));
			await(() -> activity.getInstrumentType() == 511);
			InstrumentPlayer player = (InstrumentPlayer) field(activity.keyboardView, "device");
			player.worker.join();
			((KeyboardBase) activity.keyboardView).onNoteOn(new NoteOnEvent(0, 0, 60, 100));
			SoundPool pool = (SoundPool) field(player, "soundPool");
			// Plugin samples play from a file path under the plugin folder, not from a raw
			// resource.
			assertTrue(shadowOf(pool).wasPathPlayed(StorageUtils.getRootDir() + "/plugin/"
					+ PluginAppService.DIRECTORY + "/violin_c4.wav"));
			// The sidebar's picker shows its rows, the saved plugin's key at hand.
			activity.findViewById(R.id.menu_key).performClick();
			activity.findViewById(R.id.menu_instrument).performClick();
			GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog()
					.findViewById(android.R.id.content)).getChildAt(0);
			// Building row 0 must not fail when a plugin sound is the saved choice.
			assertNotNull(grid.getAdapter().getView(0, null, grid));
			closeTheLesson();
			// Nulling the field stops the After method from closing the same lesson twice. The key
			// is then checked after the close, which shows it survives.
			lesson = null;
			assertEquals(PluginAppService.PACKAGE, AppSettings.getLastKeyboardPluginSoundKey(app));
		} finally {
			BaseInstrumentActivity.sPurchased = false;
		}
	}

	@Test
	public void theTempoBarSetsTheLessonSpeed() throws Exception {
		java.io.File dir = app.getFilesDir();
		java.nio.file.Files.write(new java.io.File(dir, "scale.learning").toPath(),
				"<lesson delay=\"1000\"><notes>60</notes><notes>62</notes></lesson>".getBytes());
		Intent intent = new Intent(app, LearnModeActivity.class).putExtra("SONGKEY", "scale.learning")
				.putExtra("learning_songs_path", dir.getPath()).putExtra("SONGTYPE", 4);
		lesson = Robolectric.buildActivity(LearnModeActivity.class, intent).setup();
		LearnModeActivity activity = lesson.get();
		// A delay of 1000 ms is 60 bpm (60000 / 1000). The seek bar shows progress 40 for it, so
		// progress is bpm − 20.
		assertEquals(60, activity.bpm);
		assertEquals(40, activity.bpmSeekBar.getProgress());
		shadowOf(activity.bpmSeekBar).getOnSeekBarChangeListener()
				.onProgressChanged(activity.bpmSeekBar, 100, true);
		assertEquals("120bpm", activity.bpmText.getText().toString());
		// Progress 100 means 120 bpm, and 60000 / 120 gives a 500 ms delay.
		assertEquals(500, activity.lessonPlayer.delay);
	}

	@Test
	public void aLessonFileHasStepsADelayAndASplit() {
		LessonData lesson = LessonData.parse(
				"<lesson delay=\"400\" split=\"60\"><notes velocity=\"90\">60, 64 67</notes>"
						+ "<delay>800</delay><notes>72</notes></lesson>");
		assertEquals(400, lesson.initialDelay);
		// The split is numbered the same way as the keys: MIDI 60 − 21 = 39.
		assertEquals(39, LessonData.parseSplit(lesson.split));
		int[] types = new int[lesson.steps.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = lesson.steps[i].type;
		}
		// Three elements give four steps: notes (0), a delay (4), notes (0) and a closing step
		// (3).
		assertEquals("[0, 4, 0, 3]", Arrays.toString(types));
		// Commas and spaces both separate notes.
		assertEquals("[60, 64, 67]", Arrays.toString(lesson.steps[0].notes));
		assertEquals(90, lesson.steps[0].value);
		assertEquals(800, lesson.steps[1].value);
		// With no velocity attribute, the notes step's value is 100.
		assertEquals(100, lesson.steps[2].value);
		// Text that is not a lesson, a lesson with no notes and a split that is not a number each
		// parse to null.
		assertNull(LessonData.parse("MThd ode"));
		assertNull(LessonData.parse("<lesson delay=\"400\"></lesson>"));
		assertNull(LessonData.parse("<lesson split=\"C4\"><notes>60</notes></lesson>"));
	}
}
