/*
 * Drives the song editor end to end under Robolectric. writeSong saves a MIDI song into the songs
 * folder and open starts SynthActivity on it; the tests click the editor's views, then save and
 * read the file back with MidiFile. The song list, the new-song and from-recording dialogs,
 * playback through track and metronome players, and recording a track on the piano or bass screen
 * are covered the same way. Private fields are reached through field, and waitFor polls while
 * idling the main looper for work finished on other threads.
 */
package com.zaldavio.walkbandprem.synth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.NavigationMenuActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.TestLooper;
import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.TestViews;
import com.zaldavio.walkbandprem.bass.BassActivity;
import com.zaldavio.walkbandprem.bass.BassFretboardView;
import com.zaldavio.walkbandprem.keyboard.KeyboardBase;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SynthTest {
	/**
	 * Set by open and by aNewSongOpensWithItsMetreAndTempo so tearDown can pause, stop and destroy
	 * the activity; tests that never open an editor leave it null.
	 */
	private ActivityController<SynthActivity> synth;

	@Before
	public void setUp() {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		if (synth != null) {
			synth.pause().stop().destroy();
		}
	}

	/** A song of a 4/4 tempo track and one piano track per note list (MIDI notes a beat apart). */
	static String writeSong(String name, int[]... tracks) throws Exception {
		// Notes go one quarter apart at ticks i*120, and each is held 100 ticks; for {60, 62} that
		// gives on at 0, off at 100, on at 120, off at 220.
		ArrayList<MidiTrack> list = new ArrayList<MidiTrack>();
		MidiTrack tempo = new MidiTrack(120);
		ChannelEvent ts = new ChannelEvent();
		ts.setTimeSignature(4, 4, 24, 8);
		tempo.addEvent(ts);
		// A PitchBendEvent left at its default values.
		tempo.addEvent(new PitchBendEvent());
		list.add(tempo);
		for (int[] notes : tracks) {
			MidiTrack t = new MidiTrack(120);
			// Every track opens with ControlChangeMessage(0, 0) at tick 0, before its first note.
			t.addEvent(new ControlChangeMessage(0, 0));
			for (int i = 0; i < notes.length; i++) {
				t.addEvent(new NoteOnEvent(i * 120, 0, notes[i], 100));
				t.addEvent(new NoteOffEvent(i * 120 + 100, 0, notes[i], 0));
			}
			list.add(t);
		}
		// Plain string concatenation, so getSongsDir must end with a separator.
		File file = new File(SongAdapter.getSongsDir() + name + ".mid");
		new MidiFile(120, list).save(file);
		return file.getAbsolutePath();
	}

	/**
	 * setup runs the activity through create, start and resume; idling afterwards runs what those
	 * steps posted to the main looper.
	 */
	private SynthActivity open(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SynthActivity.class)
				.putExtra("PATH", path).putExtra("synth_item_type", true);
		synth = Robolectric.buildActivity(SynthActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return synth.get();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds of 10 ms, about five seconds; the main looper is idled first so results
		// posted from other threads are handled before the condition is checked.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	private static void pickItem(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The list is the first child of the dialog's content view.
		ViewGroup content = (ViewGroup) dialog.findViewById(R.id.dialog_content);
		shadowOf((ListView) content.getChildAt(0)).performItemClick(position);
	}

	/** Taps the add-track header and picks the screen to record on; returns the screen's intent. */
	private static Intent addTrackFrom(SynthActivity activity, int screen) {
		// The last header is the add-track header; clicking its first child opens the screen
		// picker.
		ViewGroup headers = activity.synthView.headerContainer;
		((ViewGroup) headers.getChildAt(headers.getChildCount() - 1)).getChildAt(0).performClick();
		pickItem(screen);
		// The chosen screen is started for a result, which the recording tests later deliver back
		// with receiveResult.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private static List<MidiTrack> readBack(String path) throws Exception {
		return new MidiFile(new File(path)).getTracks();
	}

	/**
	 * Counts NoteOnEvents only; note offs and other events are skipped.
	 */
	private static int notesIn(MidiTrack track) {
		int n = 0;
		for (MidiEvent e : track.getEvents()) {
			if (e instanceof NoteOnEvent) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void mySongsListsTheSavedSongs() throws Exception {
		writeSong("first", new int[] { 60 });
		writeSong("second", new int[] { 62 });
		// A non-MIDI file in the songs folder, which the count below expects the list to leave
		// out.
		new File(SongAdapter.getSongsDir(), "notes.txt").createNewFile();
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		menu.findViewById(R.id.nav_my_songs).performClick();
		Intent mySongs = shadowOf(menu).getNextStartedActivity();
		assertEquals(MySongsListActivity.class.getName(), mySongs.getComponent().getClassName());
		MySongsListActivity songs = Robolectric.buildActivity(MySongsListActivity.class, mySongs).setup().get();
		// The adapter is read from RecordSongsPage's private songs field.
		SongAdapter adapter = (SongAdapter) field(RecordSongsPage.class, songs.page, "songs");
		assertEquals(2, adapter.listView.getAdapter().getCount());
		List<String> names = new ArrayList<String>();
		// The list order is not assumed, so the names are gathered and checked with contains.
		for (int i = 0; i < 2; i++) {
			names.add((String) adapter.listView.getAdapter().getItem(i));
		}
		assertTrue(names.contains("first") && names.contains("second"));

		shadowOf(adapter.listView).performItemClick(names.indexOf("second"));
		Intent started = shadowOf(songs).getNextStartedActivity();
		assertEquals(SynthActivity.class.getName(), started.getComponent().getClassName());
		// The intent's PATH points at the clicked song's file in MySongs.
		assertTrue(started.getStringExtra("PATH").endsWith("MySongs/second.mid"));
	}

	@Test
	public void aNewSongOpensWithItsMetreAndTempo() throws Exception {
		MySongsListActivity songs = Robolectric.buildActivity(MySongsListActivity.class).setup().get();
		songs.onItemClick(1000); // the add button
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.song_name)).setText("waltz");
		((android.widget.Spinner) dialog.findViewById(R.id.song_beats)).setSelection(1); // 3
		((android.widget.Spinner) dialog.findViewById(R.id.song_tempo)).setSelection(2); // 100
		dialog.findViewById(R.id.dialog_positive).performClick();

		Intent started = shadowOf(songs).getNextStartedActivity();
		assertTrue(new File(started.getStringExtra("PATH")).exists());
		synth = Robolectric.buildActivity(SynthActivity.class, started).setup();
		TempoTrack tempo = synth.get().controller.getCurrentTrack();
		// The metre is expected as 3/4: the chosen beat count over 4.
		assertEquals(3, tempo.getSignature()[0]);
		assertEquals(4, tempo.getSignature()[1]);
		assertEquals(100, tempo.getBpm());
		// Four bars of three quarter notes at 120 ticks a quarter; Add a bar adds one more.
		assertEquals(1440, synth.get().controller.getLength());
		synth.get().findViewById(R.id.menu_key).performClick();
		synth.get().findViewById(R.id.menu_add_beat).performClick();
		// 1800 = 1440 + 360, one bar of three quarters at 120 ticks each.
		assertEquals(1800, synth.get().controller.getLength());
		synth.get().findViewById(R.id.synth_save).performClick();
		// The first activity is destroyed here; open stores the second one in synth for tearDown.
		synth.pause().stop().destroy();
		// Reopening from the saved file shows the length and metre were written, not only kept in
		// memory.
		SynthActivity again = open(started.getStringExtra("PATH"));
		assertEquals(1800, again.controller.getLength());
		assertEquals(3, again.controller.getCurrentTrack().getSignature()[0]);
		assertEquals(4, again.controller.getCurrentTrack().getSignature()[1]);
	}

	@Test
	public void aSongFromARecordingIsACopyOpenedInTheEditor() throws Exception {
		File take = new File(StorageUtils.getKeyboardsDir(), "take.mid");
		// The song written here is moved into the keyboards folder to stand as a recording named
		// take.mid.
		assertTrue(new File(writeSong("scratch", new int[] { 60 })).renameTo(take));
		MySongsListActivity songs = Robolectric.buildActivity(MySongsListActivity.class).setup().get();
		songs.onItemClick(0); // the page's "from a recording" entry
		ListView recordings = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_content)).getChildAt(0);
		// The recordings list is searched by name so other files in the folder do not shift the
		// position.
		for (int i = 0; i < recordings.getAdapter().getCount(); i++) {
			if (recordings.getAdapter().getItem(i).toString().equals("take.mid")) {
				shadowOf(recordings).performItemClick(i);
			}
		}
		Dialog naming = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) naming.findViewById(R.id.dialog_content)).getChildAt(0)).setText("cover");
		naming.findViewById(R.id.dialog_positive).performClick();

		Intent started = shadowOf(songs).getNextStartedActivity();
		File copy = new File(SongAdapter.getSongsDir() + "cover.mid");
		assertEquals(copy.getAbsolutePath(), new File(started.getStringExtra("PATH")).getAbsolutePath());
		// Equal lengths and the surviving take show the recording was copied, not moved.
		assertEquals(take.length(), copy.length());
		assertTrue(take.exists());
	}

	@Test
	public void aSongWithoutANameIsRefused() throws Exception {
		MySongsListActivity songs = Robolectric.buildActivity(MySongsListActivity.class).setup().get();
		songs.onItemClick(1000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.song_name)).setText("  ");
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertNull(shadowOf(songs).getNextStartedActivity());
		assertEquals(songs.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());
		// The blank name must not produce a file named just .mid.
		assertFalse(new File(SongAdapter.getSongsDir() + ".mid").exists());
	}

	@Test
	public void playSoundsTheNotesAndMovesThePosition() throws Exception {
		// Players that earlier tests left in the sound manager's cache are let go: the song's track
		// loads its own.
		InstrumentSoundManager.getInstance(RuntimeEnvironment.getApplication()).releaseAll();
		SynthActivity activity = open(writeSong("tune", new int[] { 64, 64 }));
		InstrumentTrack track = activity.synthView.trackViews.get(0).getHeaderView().getTrack();
		InstrumentPlayer player = (InstrumentPlayer) field(InstrumentTrack.class, track, "player");
		// The loader thread may be null; when present it is joined so the samples are loaded
		// before play.
		if (player.worker != null) {
			player.worker.join();
		}
		// soundPool is private to InstrumentPlayer, so it is read by reflection from that
		// declaring class.
		final SoundPool pool = (SoundPool) field(InstrumentPlayer.class, player, "soundPool");

		activity.findViewById(R.id.synth_play).performClick();
		// Both notes are 64, which plays sample e4; two playbacks mean the second note at tick 120
		// sounded.
		waitFor(() -> TestLooper.plays(pool, R.raw.e4).size() == 2);
		assertTrue(activity.controller.getPosition() > 120);
		// Note 64 alone must not trigger the c4 sample.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.c4));
	}

	@Test
	public void aTrackAtHalfVolumePlaysItsNotesAtHalfVolume() throws Exception {
		InstrumentSoundManager.getInstance(RuntimeEnvironment.getApplication()).releaseAll();
		SynthActivity activity = open(writeSong("quiet", new int[] { 64 }));
		TrackHeaderView header = activity.synthView.trackViews.get(0).getHeaderView();
		InstrumentPlayer player = (InstrumentPlayer) field(InstrumentTrack.class, header.getTrack(), "player");
		if (player.worker != null) {
			player.worker.join();
		}
		final SoundPool pool = (SoundPool) field(InstrumentPlayer.class, player, "soundPool");
		// The header's first child opens the track menu.
		header.getChildAt(0).performClick();
		pickItem(1); // volume
		((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar)).setProgress(0);

		activity.findViewById(R.id.synth_play).performClick();
		waitFor(() -> shadowOf(pool).wasResourcePlayed(R.raw.e4));
		// With the seek bar at 0, the track's notes are expected to play at volume 0.5.
		assertEquals(0.5f, TestLooper.plays(pool, R.raw.e4).get(0).leftVolume, 1e-3);
	}

	@Test
	public void theMetronomeTicksOnTheSongsBeatsWhileItsSwitchIsOn() throws Exception {
		InstrumentSoundManager.getInstance(RuntimeEnvironment.getApplication()).releaseAll();
		SynthActivity activity = open(writeSong("beats", new int[] { 60, 60, 60 }));
		// soundPlayer is declared in BaseInstrumentActivity, and getDeclaredField does not search
		// superclasses, so that class is named.
		InstrumentPlayer metronome = (InstrumentPlayer) field(BaseInstrumentActivity.class, activity, "soundPlayer");
		if (metronome.worker != null) {
			metronome.worker.join();
		}
		final SoundPool pool = (SoundPool) field(InstrumentPlayer.class, metronome, "soundPool");
		// The switch is turned on before play so the first run is expected to tock.
		AppSettings.setOpenMetronome(activity, true);
		activity.findViewById(R.id.synth_play).performClick();
		waitFor(() -> TestLooper.plays(pool, R.raw.tock).size() >= 2);

		AppSettings.setOpenMetronome(activity, false);
		// With the switch off, stopping and playing again must add no tocks.
		activity.findViewById(R.id.synth_stop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int ticks = TestLooper.plays(pool, R.raw.tock).size();
		activity.findViewById(R.id.synth_play).performClick();
		// Past tick 240 the song has covered three beats of 120 ticks each, while the tock count
		// must stay unchanged.
		waitFor(() -> activity.controller.getPosition() > 240);
		assertEquals(ticks, TestLooper.plays(pool, R.raw.tock).size());
	}

	@Test
	public void aTrackRecordedOnThePianoJoinsTheSong() throws Exception {
		String path = writeSong("band", new int[] { 60, 62, 64, 65 });
		SynthActivity activity = open(path);
		Intent piano = addTrackFrom(activity, 0); // piano
		assertEquals(MainWindow.class.getName(), piano.getComponent().getClassName());

		AppSettings.setLastKeyboardSound(activity, 258); // a bright piano, program 1
		// Built after the setting so MainWindow starts with sound 258, which waitFor then checks.
		MainWindow window = Robolectric.buildActivity(MainWindow.class, piano).setup().get();
		waitFor(() -> window.getInstrumentType() == 258);
		window.handleMenuClick(R.id.menu_record_sound); // starts the take and the song
		assertFalse(activity.controller.isStopped());
		((Track) field(KeyboardBase.class, window.primaryKeyboard, "midiOutput")).addEvent(new NoteOnEvent(0, 0, 67, 100));
		window.handleMenuClick(R.id.menu_record_sound); // stops both
		// The window's result code is handed back to the editor as if the recording screen had
		// finished.
		shadowOf(activity).receiveResult(piano, shadowOf(window).getResultCode(), null);
		assertEquals(2, activity.synthView.trackViews.size());

		activity.findViewById(R.id.synth_save).performClick();
		List<MidiTrack> tracks = readBack(path);
		// Three tracks: the tempo track, the song's piano track and the recorded one with note 67.
		assertEquals(3, tracks.size());
		assertEquals(67, firstNote(tracks.get(2)));
		assertEquals(1, tracks.get(2).getInstrument());
	}

	@Test
	public void aTrackRecordedOnTheBassKeepsItsInstrument() throws Exception {
		String path = writeSong("groove", new int[] { 60, 62, 64, 65 });
		SynthActivity activity = open(path);
		Intent bass = addTrackFrom(activity, 1); // bass
		BassActivity window = Robolectric.buildActivity(BassActivity.class, bass).setup().get();
		waitFor(() -> window.getInstrumentType() == 1025);
		window.handleMenuClick(R.id.menu_record_sound); // starts the take and the song
		// TestViews.find locates the fretboard in the window's view tree so its private eventSink
		// track can be fed a note.
		BassFretboardView fretboard = TestViews.find(window.getWindow().getDecorView(), BassFretboardView.class);
		((Track) field(BassFretboardView.class, fretboard, "eventSink")).addEvent(new NoteOnEvent(0, 0, 40, 100));
		window.handleMenuClick(R.id.menu_record_sound); // stops both
		shadowOf(activity).receiveResult(bass, shadowOf(window).getResultCode(), null);

		activity.findViewById(R.id.synth_save).performClick();
		// The recorded bass track carries the program number the manager gives for sound 1025.
		assertEquals(InstrumentSoundManager.getProgramNumber(1025), readBack(path).get(2).getInstrument());
	}

	@Test
	public void mergingTwoTickedTracksLeavesOneWithBothNotes() throws Exception {
		String path = writeSong("duet", new int[] { 60 }, new int[] { 64 });
		SynthActivity activity = open(path);
		assertEquals(2, activity.synthView.trackViews.size());
		activity.findViewById(R.id.synth_merge).performClick(); // tick mode
		for (TrackView tv : activity.synthView.trackViews) {
			// Ticking every track header selects both tracks for the merge.
			tv.getHeaderView().checkIcon.performClick();
		}
		activity.findViewById(R.id.synth_merge).performClick();
		assertEquals(activity.getString(R.string.synth_merge_tracks_success), ShadowToast.getTextOfLatestToast());
		// One second of looper time lets delayed main-thread work finish before the views are
		// counted.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(1, activity.synthView.trackViews.size());

		activity.findViewById(R.id.synth_save).performClick();
		List<MidiTrack> tracks = readBack(path);
		// The tempo track plus one merged track holding the note on of each original track.
		assertEquals(2, tracks.size());
		assertEquals(2, notesIn(tracks.get(1)));
	}

	@Test
	public void deletingATrackTakesItOutOfTheSavedSong() throws Exception {
		String path = writeSong("trio", new int[] { 60 }, new int[] { 64, 65 }, new int[] { 67 });
		SynthActivity activity = open(path);
		activity.synthView.trackViews.get(1).getHeaderView().getChildAt(0).performClick();
		pickItem(3); // delete track
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(2, activity.synthView.trackViews.size());

		activity.findViewById(R.id.synth_save).performClick();
		List<MidiTrack> tracks = readBack(path);
		// Deleting the middle track leaves the tempo track plus the tracks that began with 60 and
		// 67.
		assertEquals(3, tracks.size());
		assertEquals(60, firstNote(tracks.get(1)));
		assertEquals(67, firstNote(tracks.get(2)));
	}

	@Test
	public void theMenuKeysAddBeatLengthensTheSavedSong() throws Exception {
		String path = writeSong("short", new int[] { 60 });
		SynthActivity activity = open(path);
		activity.findViewById(R.id.menu_key).performClick();
		// The menu key opens the sidebar, and choosing add beat closes it again.
		assertTrue(activity.sidebarOpen);
		activity.findViewById(R.id.menu_add_beat).performClick();
		assertFalse(activity.sidebarOpen);
		activity.findViewById(R.id.synth_save).performClick();
		List<MidiTrack> tracks = readBack(path);
		// One 4/4 bar of 480 ticks after the note's end at tick 100.
		assertEquals(100 + 480, tracks.get(0).getLength());
		assertEquals(60, firstNote(tracks.get(1)));
	}

	@Test
	public void aSongThatCannotBeWrittenIsNotReportedSaved() throws Exception {
		String path = writeSong("blocked", new int[] { 60 });
		SynthActivity activity = open(path);
		new File(path).delete();
		new File(path).mkdir(); // a folder now stands where the song was
		activity.findViewById(R.id.synth_save).performClick();
		// The save fails because a directory occupies the path, so the failure toast is expected
		// instead of success.
		assertEquals(activity.getString(R.string.synth_save_failed), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns the note of the first NoteOnEvent in the track, or -1 when the track has none.
	 */
	private static int firstNote(MidiTrack track) {
		for (MidiEvent e : track.getEvents()) {
			if (e instanceof NoteOnEvent) {
				return ((NoteOnEvent) e).getNote();
			}
		}
		return -1;
	}

	/**
	 * Reads a possibly private field declared exactly on type; getDeclaredField ignores inherited
	 * fields, so callers pass the declaring class.
	 */
	static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
