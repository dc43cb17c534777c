/*
 * Runs the guitar screen, where the fretboard view plays notes and the action keys switch between
 * solo and chord mode, start or stop a take, open the recordings list, toggle the metronome and
 * open the sound picker. playState is the state that onClick, startPlayback, onRecordAction and
 * stopTake all read and set, and updateViews redraws the keys from it. A recording starts in two
 * steps: the mode choice sets playMode and calls applyPlayMode, then onRecordAction(0) creates the
 * MIDI TrackRecorder or the AudioRecorder. Sound loading and plugin events report back through
 * messageHandler. The chord bar's list is read as JSON from a file or the assets, and
 * saveChordsList writes it back.
 */
package com.zaldavio.walkbandprem.guitar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.HelpActivity;
import com.zaldavio.walkbandprem.PreferenceSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.RecordingsListActivity;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.audio.AudioRecorder;
import com.zaldavio.walkbandprem.bass.Chords;
import com.zaldavio.walkbandprem.metronome.MetronomeController;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.util.ChordEventListener;
import com.zaldavio.walkbandprem.plugin.PluginCallback;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.recording.PerfectPianoRecording;
import com.zaldavio.walkbandprem.recording.Recorder;
import com.zaldavio.walkbandprem.recording.TrackRecorder;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.ui.CircleProgressDialog;
import com.zaldavio.walkbandprem.ui.DialogBuilder;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;
import com.zaldavio.walkbandprem.ui.InstrumentItem;
import com.zaldavio.walkbandprem.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The guitar screen: six strings in solo or chord mode (guitar_mode), the chord bar with the
 * chords picked in the chord library, the guitar sounds 769-771 and sound packs (1023), MIDI or
 * audio recording with a save-name dialog, playback of a take (the PATH extra or a pick from the
 * recordings list), the metronome, settings and help.
 */
public class GuitarActivity extends BaseInstrumentActivity implements View.OnClickListener,
		DialogInterface.OnClickListener, PluginCallback, ChordEventListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	/** The chords on the chord bar. */
	static ArrayList<Chords> chords;

	/**
	 * The fretboard. onClick and updateViews read its chordMode flag, and during a MIDI take it
	 * feeds the TrackRecorder attached in onRecordAction.
	 */
	FretboardView guitarView;
	/** The record type picked in the record dialog: 0 MIDI, 1 audio. */
	int playMode;
	/** What the save-name dialog saves: 0 the MIDI take, 1 the audio take. */
	int saveType;
	/**
	 * The MIDI take being recorded or waiting for a name. onRecordAction sets it and
	 * onDialogClosed clears it.
	 */
	Recorder recordSaver;
	/**
	 * Built on the first audio take and reused for later ones. showSaveDialog takes the default
	 * name from it.
	 */
	AudioRecorder audioRecorder;
	/**
	 * The sound pack in use or being loaded. refreshInstrument shows its icon, and onInstallFailed
	 * clears it.
	 */
	PluginInfo selectedPlugin;
	/**
	 * Built anew by each showInstrumentDialog. onPluginLoaded adds each pack of type 1023 to it.
	 */
	InstrumentDialog instrumentDialog;
	/**
	 * Sent message codes 2 (on create and after the chord library), 4 (chords read), 101 (pack
	 * item added) and 201 (pack or instrument events).
	 */
	Handler messageHandler = new GuitarActivityHandler(this);

	/** 0 idle, 1 playing a take back, 2 recording. */
	private int playState;
	/**
	 * Set only while playState is 1. stopTake stops it and clears it.
	 */
	private PerfectPianoRecording playback;
	/**
	 * Keeps handleIntent from playing the PATH extra again when it is called more than once with
	 * the same intent.
	 */
	private boolean intentConsumed;
	/**
	 * Whether the loading dialog may be cancelled. onCreateDialog applies it to a new dialog and
	 * setLoading applies it to an existing one.
	 */
	private boolean loading;
	/**
	 * Built once by onCreateDialog(88) and then reused.
	 */
	private CircleProgressDialog loadingDialog;
	/**
	 * The shared controller from getInstance. It is attached in onCreate and released in
	 * onDestroy.
	 */
	private MetronomeController metronome;
	private ImageView modeKey;
	private ImageView recordKey;
	private ImageView recordsKey;
	private ImageView metronomeKey;
	private ImageView instrumentKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guitar_layout);
		metronome = MetronomeController.getInstance(this, soundPlayer);
		metronome.attach(this, null);
		registerAppId("YOUR_APP_ID");
		// This screen listens for preference changes, and onDestroy unregisters it.
		AppSettings.registerPrefsListener(this, this);

		modeKey = (ImageView) findViewById(R.id.first_left_key);
		recordKey = (ImageView) findViewById(R.id.second_left_key);
		recordsKey = (ImageView) findViewById(R.id.third_left_key);
		metronomeKey = (ImageView) findViewById(R.id.third_right_key);
		instrumentKey = (ImageView) findViewById(R.id.second_right_key);
		// The record and sound keys appear only when sPurchased is set, and the records-list and
		// metronome keys only with showExtraKeys; otherwise each keeps its layout visibility.
		if (sPurchased) {
			recordKey.setVisibility(View.VISIBLE);
			instrumentKey.setVisibility(View.VISIBLE);
		}
		if (showExtraKeys) {
			recordsKey.setVisibility(View.VISIBLE);
			recordsKey.setImageResource(R.drawable.records_list_icon);
			metronomeKey.setVisibility(View.VISIBLE);
		}
		modeKey.setOnClickListener(this);
		recordKey.setOnClickListener(this);
		recordsKey.setOnClickListener(this);
		metronomeKey.setOnClickListener(this);
		instrumentKey.setOnClickListener(this);
		findViewById(R.id.menu_key).setOnClickListener(new ActivityClickListener(this));

		// updateViews reads guitarView.chordMode, so the fretboard has to be found and given its
		// saved mode before updateViews is called.
		guitarView = (FretboardView) findViewById(R.id.fretboard_view);
		guitarView.setChordMode(AppSettings.isGuitarMode(this));
		updateViews();
		messageHandler.sendEmptyMessage(2);
	}

	@Override
	protected InstrumentPlayer createInstrument() {
		// A sound pack (1023) is restored in refreshInstrumentImage once the packs are loaded.
		if (AppSettings.getLastGuitarSound(this) == 1023) {
			pluginLoader.loadPlugins(this);
		} else {
			loadInstrument(AppSettings.getLastGuitarSound(this), messageHandler);
		}
		return null;
	}

	@Override
	public void refreshInstrumentImage() {
		// Acts only while no sound is loaded (type 0) and the saved choice is a pack. It looks up
		// the saved package; if that pack is gone it falls back to 769, and selectSound also
		// overwrites the saved choice.
		if (getInstrumentType() == 0 && AppSettings.getLastGuitarSound(this) == 1023) {
			selectedPlugin = pluginLoader.getPluginByPackage(AppSettings.getLastGuitarPluginSoundKey(this));
			if (selectedPlugin != null) {
				loadPluginSound(selectedPlugin, messageHandler);
			} else {
				selectSound(769, messageHandler);
			}
		}
	}

	/** Loads a built-in guitar sound (769 steel, 770 nylon, 771 electric) and keeps it. */
	final void selectSound(int type, Handler handler) {
		// The type is saved before loading, so createInstrument restores the same sound on the
		// next start.
		AppSettings.setLastGuitarSound(this, type);
		loadInstrument(type, handler);
	}

	final void loadPluginSound(PluginInfo plugin, Handler handler) {
		// Saves 1023 and the package name first, so refreshInstrumentImage can find this pack on
		// the next start.
		AppSettings.setLastGuitarSound(this, 1023);
		AppSettings.setLastGuitarPluginSoundKey(this, plugin.getPackageName());
		loadPluginInstrument(1023, plugin, handler);
	}

	final void showInstrumentDialog() {
		instrumentDialog = new InstrumentDialog(this, 1023, 0, getInstrumentType());
		instrumentDialog.setItemClickListener(new PluginItemClickListener(this));
		// loadPlugins reports each installed pack through onPluginLoaded, which adds it to this
		// dialog.
		pluginLoader.loadPlugins(this);
		instrumentDialog.show();
	}

	final void hideInstrumentDialog() {
		if (instrumentDialog != null) {
			instrumentDialog.dismiss();
		}
	}

	@Override
	public void onPluginLoaded(PluginInfo plugin) {
		// A pack is listed only while a picker exists and only if its type matches the 1023 saved
		// for packs; message 101 follows each added item.
		if (instrumentDialog != null && plugin.getType() == 1023) {
			InstrumentItem item = new InstrumentItem(plugin.getIcon(), plugin.getPreview(),
					plugin.getDescription(), plugin.getPackageName());
			item.setInstrument(plugin);
			instrumentDialog.addItem(item);
			messageHandler.sendEmptyMessage(101);
		}
	}

	final void refreshPluginList() {
		if (instrumentDialog != null) {
			instrumentDialog.refresh();
		}
	}

	final void setLoading(boolean loading) {
		// The flag is kept for a dialog not built yet and applied at once to one that is.
		this.loading = loading;
		if (loadingDialog != null) {
			loadingDialog.setCancelable(loading);
		}
	}

	/** The sound pack could not be installed: 201 closes the loading dialog and loads nothing. */
	@Override
	public void onInstallFailed() {
		selectedPlugin = null;
		messageHandler.sendEmptyMessage(201);
	}

	/** The sound pack reports its files are in place: 201 loads it. */
	@Override
	public void onPluginDisconnected() {
		messageHandler.sendEmptyMessage(201);
	}

	@Override
	public void onInstrumentChanged() {
		messageHandler.sendEmptyMessage(201);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds this dialog once and reuses it. Its cancelable flag therefore comes
		// from loading here and later from setLoading.
		if (id == 88) {
			loadingDialog = new CircleProgressDialog(this);
			loadingDialog.setMessage(getText(R.string.loading));
			loadingDialog.setCancelable(loading);
			return loadingDialog;
		}
		return super.onCreateDialog(id);
	}

	final void showLoadingDialog() {
		// The first showDialog(88) runs onCreateDialog, so loadingDialog is set before reset is
		// called.
		showDialog(88);
		loadingDialog.reset();
	}

	final void dismissLoadingDialog() {
		// loading is cleared even if the dialog was never shown. dismissDialog is called only for
		// a dialog that exists and is showing.
		loading = false;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			dismissDialog(88);
		}
	}

	/** Shows the icon of the sound playing on the instrument key. */
	final void refreshInstrument() {
		int type = getInstrumentType();
		// A built-in type takes its icon from InstrumentSoundManager. For type 0 or 1023 the
		// pack's icon is used, and with no pack or no icon the key keeps its last image.
		if (type != 0 && type != 1023) {
			instrumentKey.setImageResource(InstrumentSoundManager.getIconResource(type));
		} else if (selectedPlugin != null && selectedPlugin.getIcon() != null) {
			instrumentKey.setImageBitmap(selectedPlugin.getIcon());
		}
	}

	final void updateViews() {
		modeKey.setImageResource(guitarView.chordMode ? R.drawable.chords_mode : R.drawable.solo_mode);
		// The record key becomes a stop key whenever playState is 1 or 2.
		recordKey.setImageResource(playState == 0 ? R.drawable.feature_record : R.drawable.stop);
		metronomeKey.setImageResource(AppSettings.isOpenMetronome(this) ? R.drawable.metronome_on_icon
				: R.drawable.metronome_off_icon);
	}

	/** Plays the take that the screen was opened with (the PATH extra), once. */
	final void handleIntent(Intent intent) {
		// The flag is set before playback starts, so a repeated call with the same intent does
		// nothing.
		if (!intentConsumed && intent != null && intent.getStringExtra("PATH") != null) {
			intentConsumed = true;
			startPlayback(intent.getStringExtra("PATH"));
		}
	}

	private void startPlayback(String path) {
		// Any running take is stopped first, and a recording stopped this way asks for a name.
		// Solo mode is then set, and playState 1 comes before updateViews so the record key shows
		// stop. This screen is passed to loadPlayer as the listener.
		stopTake(false);
		applyChordMode(false);
		playback = new PerfectPianoRecording();
		playState = 1;
		requestRecordAction(1, 0);
		updateViews();
		playback.loadPlayer(this, path, this);
	}

	final void applyChordMode(boolean chordMode) {
		guitarView.setChordMode(chordMode);
		// The mode is saved, so onCreate restores it on the next start.
		AppSettings.setGuitarMode(this, chordMode);
		updateViews();
	}

	/** Asks for the recording row; when it is up, onRecordAction(0) records with playMode. */
	final void applyPlayMode(int state) {
		requestRecordAction(state, 0);
	}

	@Override
	public void onRecordAction(int action) {
		// countingIn is cleared for every action. Only action 0 while idle starts a take, so a
		// call during playback or a take does nothing.
		countingIn = false;
		if (action != 0 || playState != 0) {
			return;
		}
		// Without a storage root nothing could be saved, so the recording row is hidden and the
		// screen stays idle.
		if (StorageUtils.getRootDir() == null) {
			Toast.makeText(this, R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
			hideRecordingState();
			return;
		}
		boolean started = true;
		// saveType records the mode of this take, so stopTake and showSaveDialog end it the same
		// way even if playMode changes later.
		saveType = playMode;
		if (playMode == 0) {
			// A MIDI start is not checked, so started stays true. The fretboard feeds the recorder
			// with the current MIDI program.
			TrackRecorder recorder = new TrackRecorder(this, isMultiTrack);
			recorder.start();
			guitarView.attachTrack(recorder, getMidiProgram());
			recordSaver = recorder;
		} else {
			if (audioRecorder == null) {
				audioRecorder = new AudioRecorder(this);
			}
			// Only here can a start fail; the result decides whether the take counts as started.
			started = audioRecorder.startRecording(4);
		}
		// Only a started take sets playState 2 and the recording flag. A failed audio start hides
		// the row and leaves the screen idle.
		if (started) {
			playState = 2;
			AppSettings.setRecording(this, true);
			updateViews();
			Toast.makeText(this, R.string.record_start, Toast.LENGTH_SHORT).show();
		} else {
			hideRecordingState();
		}
	}

	/**
	 * Stops the playback or the recording. A recording is saved under its own name when the screen
	 * goes away (paused), else the save-name dialog asks for one. Returns false when idle.
	 */
	private boolean stopTake(boolean paused) {
		// The row is hidden even when idle. For example, BACK during a MIDI take stops the
		// recorder, detaches the fretboard, shows the stop toast and the save-name dialog, then
		// sets playState 0.
		hideRecordingState();
		if (playState == 0) {
			return false;
		}
		if (playState == 1) {
			playback.stop();
			playback = null;
			Toast.makeText(this, R.string.playback_stop_prompt, Toast.LENGTH_SHORT).show();
		} else if (saveType == 0) {
			recordSaver.stop();
			guitarView.detachTrack();
			if (paused) {
				// No dialog is shown while the screen goes away, so the take is saved at once
				// under the recorder's own name.
				recordSaver.save(recordSaver.getName(), "Guitar");
			}
		} else {
			audioRecorder.stopRecording();
		}
		// Both MIDI and audio takes reach this point with playState 2. A playback never shows the
		// save-name dialog.
		if (playState == 2) {
			Toast.makeText(this, R.string.recording_stop_prompt, Toast.LENGTH_SHORT).show();
			if (!paused) {
				showSaveDialog();
			}
		}
		playState = 0;
		AppSettings.setRecording(this, false);
		updateViews();
		return true;
	}

	private void showSaveDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.save_drum_tune_view, null);
		EditText name = (EditText) view.findViewById(R.id.tune_name_edit);
		// The field starts with the recorder's own name for the take, chosen by saveType.
		name.setText(saveType == 0 ? recordSaver.getName() : audioRecorder.getRecordingName());
		new DialogBuilder(this).setMessage(R.string.save_as_text).setView(view)
				.setPositiveButton(R.string.ok, new SaveNameListener(this, name))
				.setNegativeButton(R.string.cancel, new DismissClickListener(this))
				.setOnCancelListener(new DismissCancelListener(this)).create().show();
	}

	/** The save-name dialog closed without saving: the MIDI take is dropped. */
	final void onDialogClosed() {
		recordSaver = null;
	}

	@Override
	public void onNoteEvent(int track, MidiEvent event, MidiEvent next) {
		// A note-on with velocity 0, which MIDI uses as a note-off, is skipped. Subtracting 21
		// turns a MIDI note into the 0-based key index with A0 at 0, so MIDI note 40 plays index
		// 19.
		if (event instanceof NoteOnEvent && ((NoteOnEvent) event).getVelocity() > 0) {
			guitarView.playKey(((NoteOnEvent) event).getNote() - 21, ((NoteOnEvent) event).getVelocity());
		}
	}

	@Override
	public void onPlaybackEnd(boolean finished) {
		// Only a playback that ran to its end is stopped here. The stop is posted to the UI
		// thread, and checking playState there leaves alone a take already stopped or a recording
		// started since.
		if (finished) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (playState == 1) {
						stopTake(false);
					}
				}
			});
		}
	}

	@Override
	public void onPlaybackSeek(boolean fromBeginning, int note) {
	}

	/** The keys of the action bar. */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.first_left_key) {
			applyChordMode(!guitarView.chordMode);
		} else if (id == R.id.second_left_key) {
			// The record key stops a running take or playback; when idle it offers the MIDI and
			// audio choice.
			if (playState != 0) {
				stopTake(false);
			} else {
				new DialogBuilder(this).setMultiChoiceItems(
						new int[] { R.string.records_menu_midi, R.string.records_menu_audio },
						new int[] { R.drawable.common_icon_glance_camcorder_on,
								R.drawable.common_icon_glance_search_voice_on },
						new ModeChoiceListener(this)).show();
			}
		} else if (id == R.id.third_left_key) {
			// Request code 2 brings a picked take back to onActivityResult, which plays it.
			Intent intent = new Intent(this, RecordingsListActivity.class);
			intent.putExtra("RECORD_INS_KEY", 5);
			startActivityForResult(intent, 2);
		} else if (id == R.id.third_right_key) {
			// Nothing is redrawn here; the key image changes when the OPEN_METRONOME preference
			// changes.
			if (AppSettings.isOpenMetronome(this)) {
				metronome.stop();
			} else {
				metronome.start();
			}
		} else if (id == R.id.second_right_key) {
			showInstrumentDialog();
		}
	}

	/** The menu key: the chord library, the press point and pitch bend switches, settings, help. */
	final void onActionButtonClick() {
		// The rows are handled by index in onClick(DialogInterface, int), so the order of
		// guitar_menu must match its cases 0 to 4.
		new DialogBuilder(this).setItems(R.array.guitar_menu, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Rows 1 and 2 flip a saved setting and show nothing. Any index above 4 is ignored.
		switch (which) {
		case 0:
			startActivityForResult(new Intent(this, ChordsLibraryActivity.class), 5);
			break;
		case 1:
			AppSettings.setShowPressPoint(this, !AppSettings.isShowPressPoint(this));
			break;
		case 2:
			AppSettings.setPitchBendEnabled(this, !AppSettings.isPitchBendEnabled(this));
			break;
		case 3:
			startActivity(new Intent(this, PreferenceSettings.class));
			break;
		case 4:
			startActivity(new Intent(this, HelpActivity.class).putExtra("type", 3));
			break;
		}
	}

	/** The chord library (5) switches to chord mode with its chords; a picked take (2) plays. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored for both request codes.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 5) {
			applyChordMode(true);
			messageHandler.sendEmptyMessage(2);
		} else if (requestCode == 2 && data != null && data.getStringExtra("PATH") != null) {
			startPlayback(data.getStringExtra("PATH"));
		}
	}

	/**
	 * Reads the chords picked in the library (the Guitar folder's last_chords_list.json), else the
	 * major chords (guitarchords/Major.json), then has the chord bar show them (message 4).
	 */
	final void loadChordsList() {
		// GuitarTaskThread calls this for task 2, so the read runs off the main thread and hands
		// its result back as message 4. The saved file is used only if the path is known and the
		// file exists. The text is trimmed before Gson parses it, and a null result such as empty
		// text becomes an empty list. An IOException leaves chords as it was and sends nothing.
		String path = StorageUtils.getGuitarChordsFile();
		try {
			InputStream in = path != null && new File(path).exists() ? new FileInputStream(path)
					: getAssets().open("guitarchords/Major.json");
			ArrayList<Chords> list = new Gson().fromJson(StreamUtils.readString(in).trim(),
					new GuitarChordListTypeToken(this).getType());
			chords = list != null ? list : new ArrayList<Chords>();
			messageHandler.sendEmptyMessage(4);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Saves the picked chords; an empty list deletes the file, so the defaults come back. */
	static void saveChordsList(ArrayList<Chords> list) {
		// A null list or an unknown path does nothing. Otherwise the file is replaced with UTF-8
		// JSON in the form loadChordsList reads. The finally closes the stream even when the write
		// fails, and an IOException is only logged.
		String path = StorageUtils.getGuitarChordsFile();
		if (list == null || path == null) {
			return;
		}
		if (list.isEmpty()) {
			new File(path).delete();
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(new Gson().toJson(list).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only the metronome key depends on a preference, so other keys are ignored.
		if ("OPEN_METRONOME".equals(key)) {
			updateViews();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK first stops a running take or playback and is consumed, which during a recording
		// also opens the save-name dialog. Only when the screen is idle does BACK reach the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK && stopTake(false)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The metronome pauses and resumes with the screen.
		metronome.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		metronome.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// paused is true here, so a MIDI take is saved under its own name without the dialog.
		stopTake(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the preference listener registered in onCreate.
		metronome.release();
		guitarView.release();
		AppSettings.unregisterPrefsListener(this, this);
	}
}
