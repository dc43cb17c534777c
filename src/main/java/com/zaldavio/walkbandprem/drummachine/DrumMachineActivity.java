/*
 * Hosts the drum step sequencer: onCreate gives each button a listener object holding this
 * activity, picks a kit, starts from an empty tune, then loads the tune passed as PATH or posts a
 * first-start hint. A tune reaches the screen only through applyTune, which pushes it into the
 * grid view and the pitch bars and may switch the kit. Opening a load, save or options dialog goes
 * through pauseForDialog, which stops playback and records in pendingState whether it was playing.
 * While recording, the grid's notes come in through sendNote and are appended to a track.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.recording.Recorder;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.recording.TrackRecorder;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.sound.VelocitySoundPlayer;
import com.zaldavio.walkbandprem.ui.CircleProgressDialog;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.DialogBuilder;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The drum machine: a step sequencer of 12 drums over one or more measures of 16 or 12 steps,
 * played at the tune's tempo on one of the drum kits 513..517 or a drum plugin. Tunes load from
 * the built-in list, from saved .pat files (Gson JSON under the drum tune folder) or at random.
 */
public class DrumMachineActivity extends BaseInstrumentActivity implements IndexChangeListener,
		VerticalSeekBarListener, MidiOutput {
	/**
	 * Action codes that performAction switches on; any other code falls through to its default and
	 * does nothing.
	 */
	private static final int ACTION_RECORD = 9;
	private static final int ACTION_PLAY = 10;
	private static final int ACTION_INSTRUMENT = 11;
	private static final int ACTION_RESET = 13;
	private static final int ACTION_LOAD = 14;
	private static final int ACTION_SAVE = 15;
	private static final int ACTION_OPTIONS = 16;
	/**
	 * Request code for the built-in tune list; onActivityResult matches it before loading the
	 * returned file name.
	 */
	private static final int REQUEST_BUILT_IN = 6;
	/**
	 * Key passed to ClingPopup.isShown; while it reports false, onCreate posts the random-load
	 * hint.
	 */
	private static final String RANDOM_CLING_KEY = "drum_machine_random_load";
	/** Measure counts and beat modes of the option dialog's items. */
	private static final int[][] OPTIONS = { { 1, 4 }, { 2, 4 }, { 4, 4 }, { 1, 3 }, { 2, 3 } };

	/**
	 * Indexed by kit type minus 513, so entry 0 is kit 513 and entry 4 is kit 517; showKit depends
	 * on this order.
	 */
	private static final int[] KIT_NAMES = { R.string.drumkit_real_ins_text, R.string.drumkit_dance_ins_text,
			R.string.drumkit_hiphop_ins_text, R.string.drumkit_percussion_ins_text, R.string.drumkit_rock_ins_text };

	/** The menu button shows the action list rather than the system options menu. */
	static boolean useMenuPanel = true;
	/** The action list's actions, in list order. */
	static final int[] actionIds = { ACTION_LOAD, ACTION_SAVE, ACTION_OPTIONS, ACTION_RESET };
	/**
	 * Parallel to actionIds: onCreate fills the action list from these titles in order, so item i
	 * shows ACTION_TITLES[i].
	 */
	private static final int[] ACTION_TITLES = { R.string.drum_machine_load, R.string.drum_machine_save,
			R.string.drum_machine_options, R.string.drum_machine_reset };

	/**
	 * Passed to loadInstrument, receives message 4 when loadRandomTune cannot list the assets, and
	 * runs the refresh posted by onDialogDismissed.
	 */
	final Handler handler = new DrumMachineHandler(this);
	/**
	 * The tune being edited and played; applyTune is the only method here that replaces it.
	 */
	Tune currentTune;
	/**
	 * While set, showKit shows the plugin's icon and text, and applyTune will not switch to the
	 * tune's built-in kit.
	 */
	PluginInfo selectedPlugin;
	InstrumentDialog instrumentAdapter;
	ClingPopup clingPopup;
	/** The recording of the tune as played, saved as .mid under the drum tune folder. */
	Recorder tuneSaver;
	/**
	 * Non-null exactly while a recording runs; performAction uses it to choose start or stop, and
	 * sendNote drops notes while it is null.
	 */
	private Track recordTrack;
	private Button recordButton;
	/** Whether the tune was playing when a dialog opened; restored when it closes. */
	boolean pendingState;
	DrumTuneView tuneView;
	DrumMachineBeatLightView beatLight;
	private VerticalSeekBar[] pitchBars;
	private Button playButton;
	private TextView tempoText;
	private ImageView kitIcon;
	private TextView kitName;
	private ListView actionList;
	private Dialog saveDialog;
	private CircleProgressDialog pluginProgress;
	/**
	 * Set through setPluginLoading; onKitLoaded clears it and dismisses the progress dialog.
	 */
	private boolean pluginLoading;

	/** Reads a tune saved as JSON; text that is no tune throws IOException. */
	static Tune parseTune(String json) throws IOException {
		try {
			Tune tune = new Gson().fromJson(json, Tune.class);
			// Gson returns null for empty input and leaves absent fields unset, so text without a
			// drum combination is rejected as not a tune.
			if (tune == null || tune.getDrumCombination() == null) {
				throw new IOException("no tune");
			}
			return tune;
		} catch (JsonParseException e) {
			// Wrapping the parse error leaves IOException as the single failure type callers must
			// handle.
			throw new IOException(e);
		}
	}

	static void onSaveDialogClosed(DrumMachineActivity activity) {
		// Checks both existence and showing, so a second call does nothing.
		if (activity.saveDialog != null && activity.saveDialog.isShowing()) {
			activity.saveDialog.dismiss();
		}
	}

	static void restoreState(DrumMachineActivity activity, boolean wasPlaying) {
		// The paused flag is cleared first; playback resumes only when the caller passes true.
		activity.pendingState = false;
		if (wasPlaying) {
			activity.play();
		}
	}

	/** Loads one of the built-in tunes, picked at random. */
	static void loadRandomTune(DrumMachineActivity activity) {
		try {
			String[] names = activity.getAssets().list("drumtune");
			// A missing or empty drumtune asset folder loads nothing and shows no message.
			if (names != null && names.length > 0) {
				// nextInt(n) gives 0 to n - 1; with 5 names the index runs 0 to 4.
				String name = names[new Random().nextInt(names.length)];
				// The asset-relative path is loaded with the same second argument 6 that
				// onActivityResult uses for built-in picks.
				new TuneLoadTask(activity, 6).execute((Object[]) new String[] { "drumtune/" + name });
			}
		} catch (IOException e) {
			// A failed asset listing is reported to the handler as message 4 instead of loading.
			activity.handler.sendEmptyMessage(4);
		}
	}

	static void onRandomLoadClingClosed(DrumMachineActivity activity) {
		// Dropping the reference once the hint closes keeps onDestroy from dismissing it again.
		activity.clingPopup = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drum_machine_layout);
		tuneView = (DrumTuneView) findViewById(R.id.drum_machine_grid);
		// Each step index the grid reports arrives at onIndexChange, which moves the beat light.
		tuneView.stepListener = this;
		beatLight = (DrumMachineBeatLightView) findViewById(R.id.drum_machine_beat_light);
		playButton = (Button) findViewById(R.id.drum_machine_play);
		playButton.setOnClickListener(new TenButtonClickListener(this));
		recordButton = (Button) findViewById(R.id.drum_machine_record);
		recordButton.setOnClickListener(new RecordClickListener(this));
		tempoText = (TextView) findViewById(R.id.drum_machine_tempo);
		// Each tempo button carries its own step, -4 or +4.
		findViewById(R.id.drum_machine_tempo_minus).setOnClickListener(new TempoClickListener(this, -4));
		findViewById(R.id.drum_machine_tempo_plus).setOnClickListener(new TempoClickListener(this, 4));
		kitIcon = (ImageView) findViewById(R.id.drum_machine_kit_icon);
		kitIcon.setOnClickListener(new ElevenButtonClickListener(this));
		kitName = (TextView) findViewById(R.id.drum_machine_kit_name);
		kitName.setOnClickListener(new ElevenButtonAltClickListener(this));
		final View randomButton = findViewById(R.id.drum_machine_random);
		randomButton.setOnClickListener(new ResetClickListener(this));
		findViewById(R.id.drum_machine_reset).setOnClickListener(new ThirteenButtonClickListener(this));
		findViewById(R.id.drum_machine_menu).setOnClickListener(new OptionsMenuClickListener(this));
		actionList = (ListView) findViewById(R.id.drum_machine_actions);
		String[] titles = new String[ACTION_TITLES.length];
		// Titles are resolved from string resources in ACTION_TITLES order before the adapter sees
		// them.
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(ACTION_TITLES[i]);
		}
		actionList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		actionList.setOnItemClickListener(new PatternSelectListener(this));

		LinearLayout names = (LinearLayout) findViewById(R.id.drum_machine_names);
		LinearLayout pitches = (LinearLayout) findViewById(R.id.drum_machine_pitches);
		// One name label and one pitch bar per entry of Tune.DRUM_NAME_ARRAY; bar index i is the
		// drum index used by applyTune and onSeekChanged.
		pitchBars = new VerticalSeekBar[Tune.DRUM_NAME_ARRAY.length];
		for (int i = 0; i < pitchBars.length; i++) {
			TextView name = new TextView(this);
			name.setText(Tune.DRUM_NAME_ARRAY[i]);
			name.setTextColor(0xffffffff);
			// Height 0 with weight 1 spreads the labels evenly down the column; the bars below
			// share the row's width the same way.
			names.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			pitchBars[i] = new VerticalSeekBar(this);
			// A bar's progress is an index into VelocitySoundPlayer.rateTable, so it runs from 0
			// to length - 1.
			pitchBars[i].setMax(VelocitySoundPlayer.rateTable.length - 1);
			pitchBars[i].setListener(this);
			pitches.addView(pitchBars[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}

		int kit = AppSettings.getLastDrumKitSound(this);
		// Any stored value outside 513..517 falls back to kit 513.
		loadInstrument(kit >= 513 && kit <= 517 ? kit : 513, handler);
		showKit();
		// Starts from an empty tune so currentTune is set before any load finishes; with no
		// earlier tune, Tune's own default tempo stays.
		resetTune();
		String path = getIntent().getStringExtra("PATH");
		if (path != null) {
			// A PATH extra is a saved tune file, loaded with the same second argument 2 as
			// loadTuneFile.
			new TuneLoadTask(this, 2).execute((Object[]) new String[] { path });
		} else if (!ClingPopup.isShown(this, RANDOM_CLING_KEY)) {
			// Posted to the button's queue rather than shown at once; showRandomCling still checks
			// the window token before showing.
			randomButton.post(new RandomClingRunnable(this, randomButton));
		}
	}

	/** The first start points at the random button: touching it loads a random tune. */
	final void showRandomCling(View anchor) {
		// The popup needs an attached anchor, so without a window token, or while finishing, the
		// hint is skipped.
		if (isFinishing() || anchor.getWindowToken() == null) {
			return;
		}
		clingPopup = new ClingPopup(this);
		clingPopup.buttonListener = new RandomLoadConfirmListener(this);
		clingPopup.setDismissListener(new RandomLoadDialogListener(this));
		clingPopup.showAt(anchor, getString(R.string.drum_machine_random_hint));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the built-in list with data loads anything; a cancelled pick does
		// nothing.
		if (requestCode == REQUEST_BUILT_IN && resultCode == RESULT_OK && data != null) {
			new TuneLoadTask(this, 6).execute((Object[]) new String[] { data.getStringExtra("filename") });
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the activity is paused.
		stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tuneView.release();
		// A hint popup still open at destroy is dismissed here.
		if (clingPopup != null) {
			clingPopup.dismiss();
		}
	}

	final void applyTune(Tune tune) {
		currentTune = tune;
		tuneView.setTune(tune);
		for (int i = 0; i < pitchBars.length; i++) {
			// Bar i follows drum i of the tune's combination, so the combination needs at least as
			// many drums as there are bars.
			pitchBars[i].setProgress(tune.getDrumCombination()[i].getPitch());
		}
		showTempo();
		// The tune stores its kit as 0 to 4; adding 513 gives the kit type, e.g. index 2 gives
		// 515.
		int kit = 513 + tune.getInstrumentIndex();
		// The kit changes only with no plugin chosen, a type different from the current one and
		// inside 513..517, so loading a tune never replaces a plugin.
		if (selectedPlugin == null && kit != getInstrumentIndex() + 513 && kit >= 513 && kit <= 517) {
			loadInstrument(kit, handler);
			showKit();
		}
	}

	/** A new empty tune with the saved measure count and beat mode; tempo and kit stay. */
	final void resetTune() {
		Tune tune = new Tune();
		if (currentTune != null) {
			// Tempo carries over from the old tune when there is one.
			tune.setTempo(currentTune.getTempo());
		}
		tune.setInstrumentIndex(getInstrumentIndex());
		tune.setMeasureNum(AppSettings.getDrumMachineMeasureNum(this));
		tune.setBeatMode(AppSettings.getMetronomeMode(this), true);
		applyTune(tune);
	}

	/** The position of the current kit among 513..517, 0 for a plugin. */
	final int getInstrumentIndex() {
		int type = getInstrumentType();
		// E.g. type 516 gives 3; any type outside the range gives 0.
		return type >= 513 && type <= 517 ? type - 513 : 0;
	}

	final void onKitLoaded(int type) {
		// Only a VelocitySoundPlayer is handed to the grid; another instrument type leaves the
		// grid's previous sound player in place.
		if (instrument instanceof VelocitySoundPlayer) {
			tuneView.soundPlayer = (VelocitySoundPlayer) instrument;
		}
		// The progress dialog is dismissed only when a load was flagged with
		// setPluginLoading(true).
		if (pluginLoading) {
			setPluginLoading(false);
			if (pluginProgress != null) {
				pluginProgress.dismiss();
			}
		}
		showKit();
	}

	private void showKit() {
		int type = getInstrumentType();
		// A plugin takes precedence; with no plugin and a type outside 513..517, icon and name
		// stay as they were.
		if (selectedPlugin != null) {
			kitIcon.setImageBitmap(selectedPlugin.getIcon());
			kitName.setText(selectedPlugin.getDescription());
		} else if (type >= 513 && type <= 517) {
			kitIcon.setImageResource(InstrumentSoundManager.getIconResource(type));
			// type - 513 maps kits 513..517 onto KIT_NAMES 0..4.
			kitName.setText(KIT_NAMES[type - 513]);
		}
	}

	private void showTempo() {
		tempoText.setText(getString(R.string.drum_machine_tempo, currentTune.getTempo()));
	}

	final void changeTempo(int delta) {
		// Clamped to 50..250: tempo 248 plus 4 gives 250, and 52 minus 4 gives 50.
		currentTune.setTempo(Math.max(50, Math.min(250, currentTune.getTempo() + delta)));
		showTempo();
	}

	final void play() {
		// The grid, the base activity's start notification and the button label change together;
		// stop reverses all three.
		tuneView.play();
		onDrumTuneStarted();
		playButton.setText(R.string.drum_machine_stop);
	}

	final void stop() {
		tuneView.stop();
		onDrumTuneStopped();
		// After stopping, the beat light is given step -1 rather than the last played index.
		beatLight.setStep(-1, tuneView.stepsPerMeasure);
		playButton.setText(R.string.drum_machine_play);
	}

	@Override
	public void onIndexChange(int index) {
		// Called by the grid view, which onCreate registered with this activity as its step
		// listener.
		beatLight.setStep(index, tuneView.stepsPerMeasure);
	}

	@Override
	public void onSeekChanged(VerticalSeekBar seekbar, int progress) {
		for (int i = 0; i < pitchBars.length; i++) {
			// The moved bar is found by identity and its value becomes that drum's pitch; a bar
			// not in the array changes nothing.
			if (pitchBars[i] == seekbar) {
				currentTune.getDrumCombination()[i].setPitch(progress);
			}
		}
	}

	final void performAction(int action) {
		switch (action) {
		case ACTION_PLAY:
			// Toggles on the grid's own playing flag, so the button follows the grid's real state.
			if (tuneView.playing) {
				stop();
			} else {
				play();
			}
			break;
		case ACTION_RECORD:
			// A null track means no recording runs, so the same action both starts and stops.
			if (recordTrack == null) {
				startTuneRecording();
			} else {
				stopRecordingAndAskName();
			}
			break;
		case ACTION_INSTRUMENT:
			showInstrumentMenu();
			break;
		case ACTION_RESET:
			// Reset is not done here; a hint popup on the reset button opens, and its button and
			// dismiss listeners handle the answer.
			clingPopup = new ClingPopup(this);
			clingPopup.buttonListener = new ResetConfirmListener(this);
			clingPopup.setDismissListener(new ResetDialogListener(this));
			clingPopup.showAt(findViewById(R.id.drum_machine_reset), getString(R.string.drum_machine_reset_hint));
			break;
		case ACTION_LOAD:
			// Each dialog action pauses first, so pendingState records whether the tune was
			// playing.
			pauseForDialog();
			new DialogBuilder(this).setTitle(R.string.drum_machine_load)
					.setItems(R.array.drum_machine_load_items, new LoadChoiceListener(this)).show()
					.setOnDismissListener(new LoadDialogDismissListener(this));
			break;
		case ACTION_SAVE:
			pauseForDialog();
			LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.save_drum_tune_view, null);
			EditText name = (EditText) view.findViewById(R.id.tune_name_edit);
			saveDialog = new DialogBuilder(this).setTitle(R.string.drum_machine_save).setView(view)
					.setPositiveButton(R.string.ok, new SaveFileClickListener(this, name))
					.setNegativeButton(R.string.cancel, new DialogConfirmClickListener(this))
					.setOnCancelListener(new DialogCancelListener(this)).show();
			// Set on the returned dialog after show, so it fires however the dialog closes.
			saveDialog.setOnDismissListener(new SaveDialogDismissListener(this));
			break;
		case ACTION_OPTIONS:
			pauseForDialog();
			new DialogBuilder(this).setTitle(R.string.drum_machine_options)
					.setItems(R.array.drum_machine_option_items, new OptionClickListener(this)).show()
					.setOnDismissListener(new OptionDialogDismissListener(this));
			break;
		default:
			break;
		}
	}

	/** Records the tune as it plays, from its first step. */
	private void startTuneRecording() {
		// With no storage root there is nowhere to save, so recording does not start.
		if (StorageUtils.getRootDir() == null) {
			Toast.makeText(this, R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		// Playback stops before the recorder starts and is restarted by play() at the end, once
		// the track and output are ready.
		stop();
		TrackRecorder recorder = new TrackRecorder(this, false);
		recorder.start();
		// The track is made after the recorder starts; tuneSaver keeps the recorder for the later
		// stop and its name.
		recordTrack = recorder.createTrack(false);
		tuneSaver = recorder;
		// From here the grid sends its notes to sendNote, which appends them to recordTrack.
		tuneView.midiOutput = this;
		recordButton.setText(R.string.drum_machine_record_stop);
		play();
	}

	private void stopRecordingAndAskName() {
		stop();
		// Detaching the grid and clearing the track before stopping the recorder means sendNote
		// adds nothing more.
		tuneView.midiOutput = null;
		recordTrack = null;
		tuneSaver.stop();
		recordButton.setText(R.string.drum_machine_record);
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.save_drum_tune_view, null);
		EditText name = (EditText) view.findViewById(R.id.tune_name_edit);
		// The name field starts with the recorder's own name, which can then be edited.
		name.setText(tuneSaver.getName());
		// Unlike the save action, OK here goes to SaveNameClickListener with the recorded take's
		// name field.
		saveDialog = new DialogBuilder(this).setTitle(R.string.save_as_text).setView(view)
				.setPositiveButton(R.string.ok, new SaveNameClickListener(this, name))
				.setNegativeButton(R.string.cancel, new DialogConfirmClickListener(this))
				.setOnCancelListener(new DialogCancelListener(this)).show();
		saveDialog.setOnDismissListener(new SaveDialogDismissListener(this));
	}

	@Override
	public void sendNote(int note, int channel, int velocity, int pointerId) {
		// The field is read once into a local, so a clear between the check and the add cannot
		// leave a null.
		Track track = recordTrack;
		if (track != null) {
			track.addEvent(new NoteOnEvent(0, channel, note, velocity));
		}
	}

	/** Load dialog: 0 opens the built-in list, 1 lists the saved .pat files. */
	final void onLoadChoice(int which) {
		if (which == 0) {
			startActivityForResult(new Intent(this, DrumTuneInternalActivity.class), REQUEST_BUILT_IN);
			return;
		}
		ArrayList<File> files = new ArrayList<File>();
		String dir = StorageUtils.getDrumTuneDir();
		// No folder, a failed listing or no .pat files all give the same no-tunes toast.
		if (dir == null || !StorageUtils.listFilesWithSuffix(files, dir, ".pat") || files.isEmpty()) {
			Toast.makeText(this, R.string.drum_machine_no_tunes, Toast.LENGTH_SHORT).show();
			return;
		}
		pauseForDialog();
		CharSequence[] names = new CharSequence[files.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = files.get(i).getName();
		}
		new DialogBuilder(this).setTitle(R.string.drum_machine_my_tunes)
				.setSingleChoiceItems(names, -1, new TuneFileClickListener(this, files)).show()
				.setOnDismissListener(new TuneDialogDismissListener(this));
	}

	final void loadTuneFile(String path) {
		// Second argument 2 matches the PATH extra load in onCreate.
		new TuneLoadTask(this, 2).execute((Object[]) new String[] { path });
	}

	/** Option dialog: sets the measure count and beat mode of the tune and of later tunes. */
	final void onOptionChoice(int which) {
		// which indexes OPTIONS, e.g. item 3 gives one measure in beat mode 3; an index beyond 4
		// throws.
		AppSettings.setDrumMachineMeasureNum(this, OPTIONS[which][0]);
		AppSettings.setMetronomeMode(this, OPTIONS[which][1]);
		currentTune.setMeasureNum(OPTIONS[which][0]);
		currentTune.setBeatMode(OPTIONS[which][1], false);
		// Reapplied so the grid and pitch bars pick up the new measure count and beat mode.
		applyTune(currentTune);
	}

	private void pauseForDialog() {
		// OR keeps an earlier true, so a second dialog opened while paused does not overwrite it
		// with false.
		pendingState = pendingState || tuneView.playing;
		stop();
	}

	final void onDialogDismissed() {
		// The refresh runs later on the handler, not inside the dismiss callback.
		handler.post(new DrumMachineRefreshTask(this));
	}

	final void showMenuPanel() {
		// Each call flips the action list between visible and gone.
		actionList.setVisibility(actionList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	final void hideActionList() {
		actionList.setVisibility(View.GONE);
	}

	final void showInstrumentMenu() {
		instrumentAdapter = new InstrumentDialog(this, 767, 0, getInstrumentType());
		instrumentAdapter.setItemClickListener(new MenuItemClickListener(this));
		instrumentAdapter.show();
	}

	final void hideInstrumentMenu() {
		// Does nothing if no instrument menu was ever opened.
		if (instrumentAdapter != null) {
			instrumentAdapter.dismiss();
		}
	}

	final void showPluginProgress() {
		// Each call makes a new dialog; onKitLoaded dismisses the latest one once a flagged plugin
		// load finishes.
		pluginProgress = new CircleProgressDialog(this);
		pluginProgress.setMessage(getText(R.string.drum_machine_kit_loading));
		pluginProgress.show();
	}

	final void setPluginLoading(boolean loading) {
		pluginLoading = loading;
	}
}
