package com.zaldavio.walkbandprem.learn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.DownloadMoreSongsActivity;
import com.zaldavio.walkbandprem.HelpActivity;
import com.zaldavio.walkbandprem.PianoView;
import com.zaldavio.walkbandprem.PreferenceSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.keyboard.KeyBitmapCache;
import com.zaldavio.walkbandprem.keyboard.KeyboardController;
import com.zaldavio.walkbandprem.keyboard.KeyboardSettingsProvider;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.util.MidiPlayer;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.recording.MidiRecording;
import com.zaldavio.walkbandprem.recording.Recorder;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.ui.DialogBuilder;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The lesson: the song's notes fall onto the piano keyboard below. In the help mode the keys out
 * of view play by themselves, in the enjoy mode all of them, and in the wait mode the song stops
 * at each note in view until its key is pressed. The tempo bar sets the speed of a lesson file;
 * at the end the results show.
 * <p>
 * Extras: SONGTYPE 2 with SONGKEY the index of a built-in song (SongsListActivity's file
 * arrays), or SONGTYPE 4 with SONGKEY a file name in the folder learning_songs_path (.mid, or a
 * .learning lesson). Without them the screen waits for a song from its sidebar.
 */
public class LearnModeActivity extends BaseInstrumentActivity
		implements KeyboardSettingsProvider, Handler.Callback, SeekBar.OnSeekBarChangeListener {
	/** A short pause before a lesson's first step. */
	static boolean delayBeforePlay = true;

	boolean playAllParts = true;
	/** The hands played: 0 right, 1 left, 2 both (AppSettings' hands setting). */
	int partMode = 2;
	NoteInputListener notePlayer;
	PlaybackPanel playbackPanel;
	int bpm = 120;
	TextView bpmText;
	SeekBar bpmSeekBar;
	Handler handler;
	boolean stopRequested;
	KeyboardController keyboardView;
	/** The lesson file being played, or null for a MIDI song. */
	LessonData song;

	LearnPlayer lessonPlayer;
	private MidiPlayer midiPlayer;
	private String songName;
	private int noteCount;
	/** The notes that have landed: the note view reports each one with 4, 5 or 6. */
	private int landed;
	/** The song ran out by itself: its results show once its last note has landed. */
	private boolean ended;
	private boolean paused;
	private MidiRecording recorder;

	/** Milliseconds per beat to beats per minute, and back. */
	static int convertTempo(int value) {
		return 60000 / Math.max(value, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KeyBitmapCache.load(getResources());
		setContentView(R.layout.learn_mode_layout);
		setSidebarCotentView(new LearnSidebar(this));
		handler = new Handler(Looper.getMainLooper(), this);
		bpmText = (TextView) findViewById(R.id.bpm_text);
		bpmSeekBar = (SeekBar) findViewById(R.id.bpm_seekbar);
		bpmSeekBar.setMax(220);
		bpmSeekBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.menu_key).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSidebar();
			}
		});
		playbackPanel = new PlaybackPanel(this, findViewById(R.id.play_pause));
		keyboardView = ((PianoView) findViewById(R.id.piano)).pianoModel;
		DropAreaController dropArea = new DropAreaController(this);
		notePlayer = dropArea;
		((ViewGroup) findViewById(R.id.drop_area)).addView(dropArea.getView(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		notePlayer.setKeyboard(keyboardView);
		notePlayer.setHandler(handler);
		loadSong(getIntent());
	}

	@Override
	protected InstrumentPlayer createInstrument() {
		// The piano's saved plugin sound (511) is restored in refreshInstrumentImage once the
		// plugins are loaded.
		if (AppSettings.getLastKeyboardSound(this) == 511) {
			pluginLoader.loadPlugins(this);
			return null;
		}
		return InstrumentSoundManager.getInstance(this).createOrGetPlayer(
				AppSettings.getLastKeyboardSound(this), null, null);
	}

	/** Loads the saved plugin sound as the piano does, or the piano's fallback sound. */
	@Override
	public void refreshInstrumentImage() {
		if (getInstrumentType() == 0 && AppSettings.getLastKeyboardSound(this) == 511) {
			PluginInfo pack = pluginLoader.getPluginByPackage(AppSettings.getLastKeyboardPluginSoundKey(this));
			if (pack != null) {
				loadPluginInstrument(511, pack, handler);
			} else {
				loadInstrument(258, handler);
			}
		}
	}

	/** A lesson under another screen waits; the play key goes on. */
	@Override
	protected void onPause() {
		super.onPause();
		if (lessonPlayer != null || midiPlayer != null) {
			setPaused(true);
		}
	}

	@Override
	protected void onDestroy() {
		stopSong();
		if (recorder != null)
			AppSettings.setRecording(this, false);
		notePlayer.release();
		super.onDestroy();
		KeyBitmapCache.release();
	}

	/** Stops what plays and starts the song the intent names. */
	private void loadSong(Intent intent) {
		int type = intent.getIntExtra("SONGTYPE", 0);
		if (type != 2 && type != 4) {
			return;
		}
		stopSong();
		ended = false;
		partMode = AppSettings.getDiffNotesHandsKey(this);
		song = null;
		MidiFile midi = null;
		try {
			if (type == 2) {
				int index = intent.getIntExtra("SONGKEY", 0);
				songName = LearnSongsView.detectLanguage() == 0
						? SongsListActivity.basicSongFiles[index]
						: SongsListActivity.songFileNames[index];
				InputStream in = getAssets().open(songName);
				midi = new MidiFile(in);
				in.close();
			} else {
				String path = intent.getStringExtra("learning_songs_path");
				songName = intent.getStringExtra("SONGKEY");
				if (songName.endsWith(".learning")) {
					song = StorageUtils.loadChordFile(path, songName);
				} else {
					InputStream in = new FileInputStream(new File(path, songName));
					try {
						midi = new MidiFile(in);
					} finally {
						in.close();
					}
				}
			}
		} catch (Exception e) {
			midi = null;
		}
		if (song == null && midi == null) {
			Toast.makeText(this, R.string.learn_song_error, Toast.LENGTH_SHORT).show();
			return;
		}
		setTitle(songName);
		noteCount = 0;
		landed = 0;
		setPaused(false);
		notePlayer.reset();
		notePlayer.resume();
		if (song != null) {
			notePlayer.setSplitValue(song.split, 1);
			notePlayer.startPlayback(1, 0);
			playAllParts = true;
			for (PlayStep step : song.steps) {
				for (int i = 0; step.type == 0 && i < step.notes.length; i++) {
					noteCount += DropAreaController.canLand(step.notes[i] - 21) ? 1 : 0;
				}
			}
			lessonPlayer = new LearnPlayer(this);
			lessonPlayer.start();
			bpmSeekBar.setProgress(bpm - 20);
		} else {
			int noteTracks = markParts(midi);
			for (MidiTrack track : midi.getTracks()) {
				for (MidiEvent event : track.getEvents()) {
					noteCount += event instanceof NoteOnEvent
							&& DropAreaController.canLand(((NoteEvent) event).keyIndex)
							&& (noteTracks < 2 || partMode == 2 || ((NoteEvent) event).part == partMode) ? 1 : 0;
				}
			}
			playAllParts = noteTracks < 2;
			notePlayer.setSplitValue(null, 1);
			notePlayer.startPlayback(1, midi.getMaxTrackLength());
			midiPlayer = new MidiPlayer(midi);
			LearnEngineListener listener = new LearnEngineListener(this);
			midiPlayer.addListener(listener, NoteOnEvent.class);
			midiPlayer.addListener(listener, PitchBendEvent.class);
			midiPlayer.start(0);
		}
	}

	/**
	 * Gives the notes of the first track with notes part 0 (right hand) and the others part 1;
	 * returns the number of tracks with notes.
	 */
	private static int markParts(MidiFile midi) {
		int noteTracks = 0;
		for (MidiTrack track : midi.getTracks()) {
			boolean hasNotes = false;
			for (MidiEvent event : track.getEvents()) {
				if (event instanceof NoteEvent) {
					((NoteEvent) event).part = noteTracks == 0 ? 0 : 1;
					hasNotes = true;
				}
			}
			if (hasNotes) {
				noteTracks++;
			}
		}
		return noteTracks;
	}

	private void stopSong() {
		if (lessonPlayer != null) {
			lessonPlayer.stop();
			lessonPlayer = null;
		}
		if (midiPlayer != null) {
			stopRequested = true;
			MidiPlayer player = midiPlayer;
			midiPlayer = null;
			player.release();
		}
	}

	final void setPaused(boolean pause) {
		paused = pause;
		playbackPanel.setPlaying(!pause);
		if (pause) {
			notePlayer.pause();
			if (lessonPlayer != null) {
				lessonPlayer.pause();
			}
			if (midiPlayer != null) {
				midiPlayer.pause();
			}
		} else {
			notePlayer.resume();
			if (lessonPlayer != null) {
				lessonPlayer.resume();
			}
			if (midiPlayer != null) {
				midiPlayer.play();
			}
		}
		showResults();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 9:
			// A lesson or song ran out (arg1 1 for a song that played to its end); a stop asked
			// for shows nothing.
			if (msg.what == 1 ? lessonPlayer != null && !lessonPlayer.playing : msg.arg1 == 1) {
				lessonPlayer = null;
				midiPlayer = null;
				ended = true;
				showResults();
			}
			break;
		case 4:
		case 5:
		case 6:
			landed++;
			showResults();
			break;
		case 8:
			if (msg.obj == null) {
				setPaused(!paused);
			} else {
				setPaused(!(Boolean) msg.obj);
			}
			break;
		}
		return true;
	}

	/** Once the song has ended, its last note has landed and no key is awaited. */
	private void showResults() {
		if (isFinishing() || !ended || landed < noteCount || paused) {
			return;
		}
		ended = false;
		new DialogBuilder(this)
				.setTitle(R.string.learn_result_title)
				.setMessage(getString(R.string.learn_result, songName, noteCount))
				.setPositiveButton(R.string.ok, new ResultsDismissListener())
				.create().show();
	}

	/** Closes the results. */
	static final class ResultsDismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			bpm = progress + 20;
			if (lessonPlayer != null) {
				lessonPlayer.updateBpmDisplay();
			} else {
				bpmText.setText(bpm + "bpm");
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void handleMenuClick(int itemId) {
		if (itemId == R.id.menu_load_music) {
			startActivity(new Intent(this, SongsListActivity.class));
		} else if (itemId == R.id.menu_load_more_music) {
			startActivity(new Intent(this, DownloadMoreSongsActivity.class));
		} else if (itemId == R.id.menu_auto_play) {
			AppSettings.setAutoPlayValue(this, (AppSettings.getAutoPlayValue(this) + 1) % 3);
			Toast.makeText(this, getResources().getStringArray(R.array.learn_play_modes)[
					AppSettings.getAutoPlayValue(this)], Toast.LENGTH_SHORT).show();
		} else if (itemId == R.id.menu_instrument) {
			InstrumentDialog dialog = new InstrumentDialog(this, 511, getInstrumentType());
			dialog.setItemClickListener(new InstrumentItemClickListener(this, dialog));
			dialog.show();
		} else if (itemId == R.id.menu_record_sound) {
			toggleRecording();
		} else if (itemId == R.id.menu_setting) {
			startActivity(new Intent(this, PreferenceSettings.class));
		} else if (itemId == R.id.menu_help) {
			startActivity(new Intent(this, HelpActivity.class));
		}
	}

	/**
	 * Records what plays in the enjoy mode; a second tap saves the recording.
	 */
	private void toggleRecording() {
		if (recorder == null) {
			if (AppSettings.getAutoPlayValue(this) != 1) {
				return;
			}
			recorder = new MidiRecording(this, keyboardView.getFirstKey(), 0, 1);
			recorder.start();
			AppSettings.setRecording(this, true);
		} else {
			recorder.stop();
			AppSettings.setRecording(this, false);
			String name = recorder.save(null, "Learnmode");
			recorder = null;
			if (name != null) {
				Toast.makeText(this, getString(R.string.learn_record_saved, name),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public Recorder getRecorder() {
		return recorder;
	}

	@Override
	public boolean isRecording() {
		return recorder != null;
	}

	@Override
	public int getKeyboardMode() {
		return 1;
	}
}
