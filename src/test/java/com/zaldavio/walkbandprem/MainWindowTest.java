/*
 * Exercises the piano screen end to end under Robolectric. Each test starts MainWindow from the
 * home menu's piano cover, then works its keys, menus and overview bar. It checks which samples
 * the key player sent to its SoundPool, which keys are pressed, the stored settings and the
 * recorded MIDI files. Private fields are read through reflection to reach a keyboard's player and
 * the player's pool, and TestLooper.plays lists the plays of one raw sample.
 */
package com.zaldavio.walkbandprem;

import static com.zaldavio.walkbandprem.TestViews.draw;
import static com.zaldavio.walkbandprem.TestViews.find;
import static com.zaldavio.walkbandprem.TestViews.tapWhiteKey;
import static com.zaldavio.walkbandprem.TestViews.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.zaldavio.walkbandprem.keyboard.KeyboardBase;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.sound.KeyPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
	private MainWindow window;
	/**
	 * Kept so that tests and teardown can move the screen through its lifecycle.
	 */
	private ActivityController<MainWindow> controller;

	/** Starts the piano screen the way the home menu's piano cover does. */
	@Before
	public void startFromTheHomeMenu() throws Exception {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		Gallery gallery = (Gallery) menu.findViewById(R.id.nav_gallery);
		// The cover selected at start is the one clicked, and its started intent builds the piano
		// screen.
		int piano = gallery.getSelectedItemPosition();
		gallery.performItemClick(null, piano, piano);
		controller = Robolectric.buildActivity(MainWindow.class, shadowOf(menu).getNextStartedActivity())
				.setup();
		window = controller.get();
		KeyPlayer player = player(window.primaryKeyboard);
		// The player may still be loading on a worker thread; joining it and then idling the main
		// looper lets anything it posted run before a test touches keys.
		if (player.worker != null) {
			player.worker.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stops what the screen still plays, so that no thread of it reaches the next test. */
	@After
	public void closeTheScreen() {
		controller.pause().stop().destroy();
	}

	/**
	 * getDeclaredField only sees fields declared on the given class, so callers name the declaring
	 * class, KeyboardBase or InstrumentPlayer, rather than the runtime class.
	 */
	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static KeyPlayer player(KeyboardBase keyboard) throws Exception {
		return (KeyPlayer) field(KeyboardBase.class, keyboard, "device");
	}

	@Test
	public void theHomeMenuOpensOneKeyboardWithItsOverviewBar() {
		assertTrue(window.findViewById(R.id.piano).isShown());
		assertNull(window.findViewById(R.id.piano2));
		assertTrue(window.findViewById(R.id.overview_bar).isShown());
		assertTrue(window.primaryKeyboard.getKeyboardView().getWidth() > 0);
	}

	@Test
	public void touchingKeysPlaysTheirSamplesWithSeveralFingers() throws Exception {
		KeyboardBase keyboard = window.primaryKeyboard;
		draw(keyboard);
		View view = keyboard.getKeyboardView();
		// Each key slot is width / keyCount wide, so slot / 2 is the middle of the first slot and
		// slot * 1.5 the middle of the second; 100-pixel slots give 50 and 150. The y two pixels
		// above the bottom edge is far from the top, where the next test finds a black key.
		float slot = (float) view.getWidth() / keyboard.keyCount;
		float y = view.getHeight() - 2;
		// The first visible white key is C4 (key 39), the next D4 (key 41).
		touch(view, MotionEvent.ACTION_DOWN, slot / 2, y);
		// A second pointer, index 1 shifted into the action's pointer-index bits, goes down while
		// the first stays down.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				slot / 2, y, slot * 1.5f, y);
		KeyPlayer player = player(keyboard);
		// A rate of 1 means each sample plays at its recorded pitch.
		assertEquals(1f, last(player, R.raw.c4).rate, 1e-4);
		assertEquals(1f, last(player, R.raw.d4).rate, 1e-4);
		assertTrue(keyboard.getKey(39).pressed);
		assertTrue(keyboard.getKey(41).pressed);
		// A gesture the system cancels lets both keys go.
		touch(view, MotionEvent.ACTION_CANCEL, slot / 2, y, slot * 1.5f, y);
		assertFalse(keyboard.getKey(39).pressed || keyboard.getKey(41).pressed);
	}

	@Test
	public void aBlackKeyTakesTheTouchOverItsWhiteNeighbours() throws Exception {
		KeyboardBase keyboard = window.primaryKeyboard;
		draw(keyboard);
		View view = keyboard.getKeyboardView();
		// Between C4 and D4, near the top, lies C#4 (key 40).
		float x = (float) view.getWidth() / keyboard.keyCount;
		touch(view, MotionEvent.ACTION_DOWN, x, 2);
		assertEquals(1f, last(player(keyboard), R.raw.c4m).rate, 1e-4);
		assertTrue(keyboard.getKey(40).pressed);
		assertFalse(keyboard.getKey(39).pressed);
	}

	@Test
	public void midiInputNotesPressTheirKeys() throws Exception {
		KeyboardBase keyboard = window.primaryKeyboard;
		// MIDI note 60 presses key 39, so a key's index is its note number minus 21.
		keyboard.onNoteOn(new NoteOnEvent(0L, 1, 60, 100));
		assertTrue(keyboard.getKey(39).pressed);
		assertEquals(1f, last(player(keyboard), R.raw.c4).rate, 1e-4);
		keyboard.onNoteOff(new com.zaldavio.walkbandprem.midi.event.NoteOffEvent(0L, 1, 60, 0));
		assertFalse(keyboard.getKey(39).pressed);
	}

	@Test
	public void theTwoPlayersLayoutTurnsTheUpperKeyboardRound() throws Exception {
		window.findViewById(R.id.first_left_key).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)
				.performItemClick(null, 2, 2);
		// Idling lets the second keyboard view be added before it is looked up.
		assertEquals(3, window.keyboardMode);
		shadowOf(Looper.getMainLooper()).idle();
		KeyboardBase upper = ((PianoView) window.findViewById(R.id.piano2)).pianoModel;
		draw(upper);
		View view = upper.getKeyboardView();
		// Seen from the other side, the upper keyboard's left-most slot shows E5 (key 55), its
		// white keys reaching the top edge.
		touch(view, MotionEvent.ACTION_DOWN, (float) view.getWidth() / upper.keyCount / 2, 2);
		assertEquals(1f, last(player(upper), R.raw.e5).rate, 1e-4);
		assertTrue(upper.getKey(55).pressed);
	}

	/**
	 * Returns the latest play of one raw sample from the player's private pool, failing if the
	 * sample never played.
	 */
	private static org.robolectric.shadows.ShadowSoundPool.Playback last(KeyPlayer player, int rawId)
			throws Exception {
		android.media.SoundPool pool = (android.media.SoundPool) field(
				com.zaldavio.walkbandprem.sound.InstrumentPlayer.class, player, "soundPool");
		List<org.robolectric.shadows.ShadowSoundPool.Playback> plays = TestLooper.plays(pool, rawId);
		assertFalse("sample not played", plays.isEmpty());
		return plays.get(plays.size() - 1);
	}

	@Test
	public void theFirstLeftKeySwitchesToTwoKeyboards() {
		window.findViewById(R.id.first_left_key).performClick();
		Dialog modes = ShadowDialog.getLatestDialog();
		ListView list = find(modes.getWindow().getDecorView(), ListView.class);
		// Row 1 picks two keyboards; the mode is stored in the settings as well as in the field,
		// and both piano views show.
		list.performItemClick(null, 1, 1);
		assertEquals(2, window.keyboardMode);
		assertEquals(2, AppSettings.getKeyBoardMode(window));
		assertTrue(window.findViewById(R.id.piano2).isShown());
		assertTrue(window.findViewById(R.id.piano).isShown());
	}

	/** Records C4, E4 and G4 from the record menu's first row and stops: the save dialog shows. */
	private Dialog recordThreeKeys() {
		// The dialog this action opens starts recording from its row 0.
		window.handleMenuAction(7);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)
				.performItemClick(null, 0, 0);
		assertTrue(window.isRecording());
		KeyboardBase keyboard = window.primaryKeyboard;
		draw(keyboard);
		// White keys 0, 2 and 4, counted from the first visible one, C4, are C4, E4 and G4.
		tapWhiteKey(keyboard, 0);
		tapWhiteKey(keyboard, 2);
		tapWhiteKey(keyboard, 4);
		// While recording, the first left key stops it and shows the save dialog.
		window.findViewById(R.id.first_left_key).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Records three keys and saves them under name. */
	private File recordThreeKeys(String name) {
		Dialog save = recordThreeKeys();
		((EditText) save.findViewById(R.id.tune_name_edit)).setText(" " + name + " ");
		save.findViewById(R.id.dialog_positive).performClick();
		return new File(StorageUtils.getKeyboardsDir(), name + ".mid");
	}

	@Test
	public void aDiscardedRecordingWritesNoFile() {
		Dialog save = recordThreeKeys();
		String name = ((EditText) save.findViewById(R.id.tune_name_edit)).getText().toString();
		// The negative button throws the take away: recording stops, the recorder is cleared, and
		// no file under the suggested name exists.
		save.findViewById(R.id.dialog_negative).performClick();
		assertFalse(window.isRecording());
		assertNull(window.getRecorder());
		assertFalse(new File(StorageUtils.getKeyboardsDir(), name + ".mid").exists());
	}

	@Test
	public void leavingThePianoWhileRecordingClearsTheRecordingFlag() {
		window.handleMenuAction(7);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)
				.performItemClick(null, 0, 0);
		assertTrue(AppSettings.isRecording(window));
		// Pausing and stopping the screen clears the stored recording flag.
		controller.pause().stop();
		assertFalse(AppSettings.isRecording(window));
		// Restarting puts the controller back in the resumed state that teardown's pause, stop and
		// destroy start from.
		controller.start().resume();
	}

	@Test
	public void recordedKeysAreSavedAsAMidiFileThatReadsBack() throws Exception {
		File file = recordThreeKeys("take one");
		assertTrue(file.exists());
		List<Integer> notes = new ArrayList<Integer>();
		// Note-on events are collected across every track, in the order the file holds them.
		for (MidiTrack track : new MidiFile(file).getTracks()) {
			for (MidiEvent event : track.getEvents()) {
				if (event instanceof NoteOnEvent) {
					notes.add(((NoteOnEvent) event).getNote());
				}
			}
		}
		// C4, E4 and G4 are MIDI notes 60, 64 and 67.
		assertEquals(java.util.Arrays.asList(60, 64, 67), notes);
	}

	@Test
	public void aRecordingChosenFromTheListPlaysBackOnTheKeys() throws Exception {
		recordThreeKeys("take two");
		KeyPlayer player = player(window.primaryKeyboard);
		// E4 plays are counted before playback, since recording already played E4 once.
		int played = plays(player, R.raw.e4);

		window.handleMenuAction(8);
		Intent list = shadowOf(window).getNextStartedActivity();
		// The recordings list is started with 0 under RECORD_INS_KEY.
		assertEquals(0, list.getIntExtra("RECORD_INS_KEY", -1));
		RecordingsListActivity recordings = Robolectric.buildActivity(RecordingsListActivity.class, list)
				.setup().get();
		ListView rows = recordings.getListView();
		int row = 0;
		while (!"take two.mid".equals(rows.getAdapter().getItem(row))) {
			row++;
		}
		rows.performItemClick(null, row, row);
		// The list only sets its result; handing that result back to the window is what starts
		// playback.
		shadowOf(window).receiveResult(list, shadowOf(recordings).getResultCode(),
				shadowOf(recordings).getResultIntent());
		// Playback runs off the main thread, so the count is polled every 20 ms for at most 200
		// tries, about 4 seconds, until the new E4 play appears.
		for (int i = 0; i < 200 && plays(player, R.raw.e4) == played; i++) {
			Thread.sleep(20);
		}
		// The recording holds one E4, so exactly one more E4 play is expected.
		assertEquals(played + 1, plays(player, R.raw.e4));
	}

	private static int plays(com.zaldavio.walkbandprem.sound.InstrumentPlayer player, int rawId) throws Exception {
		android.media.SoundPool pool = (android.media.SoundPool) field(
				com.zaldavio.walkbandprem.sound.InstrumentPlayer.class, player, "soundPool");
		return TestLooper.plays(pool, rawId).size();
	}

	@Test
	public void choosingAnInstrumentGivesTheKeysItsSound() throws Exception {
		window.handleMenuAction(10);
		Dialog picker = ShadowDialog.getLatestDialog();
		find(picker.getWindow().getDecorView(), android.widget.GridView.class).performItemClick(null, 1, 1);
		KeyPlayer player = player(window.primaryKeyboard);
		// The new instrument loads on the player's worker. The player is read again after joining,
		// in case the keyboard now holds a different one.
		if (player.worker != null) {
			player.worker.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
		player = player(window.primaryKeyboard);
		// The choice is stored in the settings as sound 258.
		assertEquals(258, AppSettings.getLastKeyboardSound(window));
		draw(window.primaryKeyboard);
		tapWhiteKey(window.primaryKeyboard, 0);
		// The first white key, C4, now plays the grand_c4 sample.
		assertEquals(1f, last(player, R.raw.grand_c4).rate, 1e-4);
	}


	@Test
	public void theMetronomeKeyTurnsTheMetronomeOnAndOff() {
		android.widget.ImageView key = (android.widget.ImageView) window.findViewById(R.id.third_right_key);
		// Each click flips the metronome setting and swaps the key's icon, checked through the
		// resource id the drawable was created from.
		key.performClick();
		assertTrue(AppSettings.isOpenMetronome(window));
		assertEquals(R.drawable.metronome_on_icon, shadowOf(key.getDrawable()).getCreatedFromResId());
		key.performClick();
		assertFalse(AppSettings.isOpenMetronome(window));
		assertEquals(R.drawable.metronome_off_icon, shadowOf(key.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theSidebarSwitchStartsAndStopsTheTicks() throws Exception {
		// Waits for the sound player's worker thread to finish before ticking starts.
		window.soundPlayer.worker.join();
		window.openSidebar();
		View metronome = find(window.findViewById(R.id.menu_metronome), android.widget.CompoundButton.class);
		metronome.performClick();
		// idleFor moves the main looper's clock on by two seconds, running the ticks scheduled in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// Ticks and tocks are counted together, since the test does not fix which of the two
		// samples sounds.
		int ticks = plays(window.soundPlayer, R.raw.tick) + plays(window.soundPlayer, R.raw.tock);
		assertTrue(ticks > 0);
		metronome.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// Once the switch is off, another two seconds add no plays.
		assertEquals(ticks, plays(window.soundPlayer, R.raw.tick) + plays(window.soundPlayer, R.raw.tock));
	}

	@Test
	public void settingsAndHelpOpenFromTheMenu() {
		window.handleMenuClick(R.id.menu_setting);
		assertEquals(PreferenceSettings.class.getName(),
				shadowOf(window).getNextStartedActivity().getComponent().getClassName());
		window.handleMenuClick(R.id.menu_help);
		Intent help = shadowOf(window).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// Help opens with type 1 as an extra.
		assertEquals(1, help.getIntExtra("type", 0));
	}

	@Test
	public void theOverviewBarMovesTheVisibleKeys() {
		KeyboardBase keyboard = window.primaryKeyboard;
		OverviewBar bar = (OverviewBar) window.findViewById(R.id.overview_bar);
		// The bar keeps a margin of 2/33 of its width on each side and splits the rest into 52
		// equal key slots. For a 660-pixel bar the margin is 40 and each slot about 11.15 pixels,
		// so the touch lands near 380.2.
		float margin = bar.getWidth() * 2 / 33f;
		float key = (bar.getWidth() - 2 * margin) / 52f;
		// Touching the middle of overview key 30 centres the window on it.
		touch(bar, MotionEvent.ACTION_DOWN, margin + 30.5f * key, bar.getHeight() / 2f);
		// The first visible key becomes 30 minus half the key count, rounded down by integer
		// division; with 8 keys it is 26.
		assertEquals(30 - keyboard.keyCount / 2, keyboard.getFirstKey());
	}

	@Test
	public void aLockedKeyboardStaysPutUntilTheLockIsTapped() {
		KeyboardBase keyboard = window.primaryKeyboard;
		int first = keyboard.getFirstKey();
		window.handleMenuAction(12);
		assertTrue(AppSettings.isKeyboardLock(window));
		OverviewBar bar = (OverviewBar) window.findViewById(R.id.overview_bar);
		// Neither a touch on the bar nor the nav_fourth key moves a locked keyboard.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.1f, bar.getHeight() * 0.9f);
		window.findViewById(R.id.nav_fourth).performClick();
		assertEquals(first, keyboard.getFirstKey());

		float margin = bar.getWidth() * 2 / 33f;
		// A touch high up, just left of the bar's right margin, turns the lock off; after that,
		// nav_fourth moves the view on by one full keyCount of keys.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - margin - 2, bar.getHeight() / 5f);
		assertFalse(AppSettings.isKeyboardLock(window));
		window.findViewById(R.id.nav_fourth).performClick();
		assertEquals(first + keyboard.keyCount, keyboard.getFirstKey());
	}
}
