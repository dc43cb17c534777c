package com.zaldavio.walkbandprem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.plugin.PluginLoadListener;
import com.zaldavio.walkbandprem.plugin.PluginManager;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.sound.MetronomePlayer;
import com.zaldavio.walkbandprem.synth.SynthController;
import com.zaldavio.walkbandprem.synth.SynthManager;
import com.zaldavio.walkbandprem.ui.RecordStatusBar;
import com.zaldavio.walkbandprem.ui.StatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the instrument screens: the sidebar hook, the purchase and limit gates, the
 * recording status row with its count-down, the multi-track recording hooks, instrument loading
 * through InstrumentSoundManager, the ad banner stand-in and the refresh on installed or removed
 * sound packs.
 */
public abstract class BaseInstrumentActivity extends BaseActivity
		implements DialogInterface.OnDismissListener, StatusListener, PluginLoadListener {
	/**
	 * The purchase gate: record and instrument keys show only when it is set. Nothing in the app
	 * sets it.
	 */
	public static boolean sPurchased = false;
	/** The records list and metronome keys. */
	public static boolean showExtraKeys = true;
	/** Set while the menu key opens the sidebar instead of the options menu. */
	public static boolean menuLocked = true;
	/** Views that draw bitmaps with scaling switch to a software layer when set. */
	public static boolean useSoftwareLayer = false;

	/** Set when the screen records one track of a multi-track song. */
	protected boolean isMultiTrack = false;
	/** True while that track is being recorded. */
	protected boolean isTrackRecording = false;
	/** The name the recorded track is saved under. */
	protected String trackName;
	/** True while the recording status row counts down before recording starts. */
	protected boolean countingIn = false;

	/** Loads the sound packs that come as apps. */
	public PluginManager pluginLoader;
	/** The metronome's player. */
	protected MetronomePlayer soundPlayer;

	/** The player of the screen's instrument, set by loadInstrument. */
	protected InstrumentPlayer instrument;
	private PluginInfo plugin;
	private final List<ResultCallback> playerCallbacks = new ArrayList<ResultCallback>();
	private RecordStatusBar statusBar;
	private AdStatusListener adListener;
	private RefreshReceiver refreshReceiver;

	/**
	 * Returns the screen's size class: Configuration.SCREENLAYOUT_SIZE_SMALL (1) to _XLARGE (4),
	 * or 0 when it is undefined.
	 */
	public static int getScreenSizeClass(Context context) {
		return context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The song editor (SynthActivity) starts the screen this way to record one track.
		isMultiTrack = getIntent().getBooleanExtra("multi_track", false);
		// Sound packs come as apps: the sounds, menus and views are refreshed when one is added
		// or removed.
		refreshReceiver = new RefreshReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(refreshReceiver, filter);
		pluginLoader = PluginManager.getInstance(this);
		// The metronome releases this player when the screen releases the metronome.
		soundPlayer = (MetronomePlayer) InstrumentSoundManager.getInstance(this).createOrGetPlayer(0x600, null, null);
	}

	/**
	 * Once the screen has set up its views, it adjusts them and loads its instrument.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		onAdjustFrame();
		InstrumentPlayer created = createInstrument();
		if (created != null) {
			setInstrument(created, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
		hideRecordingState();
		InstrumentSoundManager.getInstance(this).releasePlayer(instrument);
		instrument = null;
	}

	/**
	 * Returns the player of the screen's saved instrument, or null when the screen loads it
	 * itself through loadInstrument or loadPluginInstrument.
	 */
	protected InstrumentPlayer createInstrument() {
		return null;
	}

	/** Fits the screen's views to the display before the instrument loads. */
	protected void onAdjustFrame() {
	}

	/**
	 * Switches to the built-in instrument of the given type. The handler gets 88 while it loads
	 * and 102 when it is ready.
	 */
	public final void loadInstrument(int type, Handler handler) {
		setInstrument(InstrumentSoundManager.getInstance(this).switchPlayerIfNeeded(instrument, type, handler), null);
	}

	/** Switches to the instrument of a sound pack. */
	public final void loadPluginInstrument(int type, PluginInfo pack, Handler handler) {
		setInstrument(InstrumentSoundManager.getInstance(this).switchPlayerForData(instrument, type, pack, handler), pack);
	}

	private void setInstrument(InstrumentPlayer player, PluginInfo pack) {
		instrument = player;
		plugin = pack;
		for (ResultCallback callback : playerCallbacks) {
			callback.onResultReady(player);
		}
	}

	/**
	 * Returns the current instrument's player, which may still be null, and hands the callback
	 * every player the screen switches to later.
	 */
	public final InstrumentPlayer obtainPlayer(ResultCallback callback) {
		playerCallbacks.add(callback);
		return instrument;
	}

	/** The type of the instrument playing, 0 until it has loaded. */
	public final int getInstrumentType() {
		return instrument == null ? 0 : instrument.getActiveId();
	}

	/** The package of the sound pack playing, or null for a built-in instrument. */
	public final String getPluginPackageName() {
		return plugin == null ? null : plugin.getPackageName();
	}

	/** The General MIDI program of the instrument playing. */
	public final int getMidiProgram() {
		return instrument == null ? 0 : instrument.getProgram();
	}

	/** The metronome's tempo, in beats per minute. */
	public final int getTempo() {
		return AppSettings.getMetronomeBmp(this);
	}

	/** Each sound pack found while pluginLoader loads. */
	@Override
	public void onPluginLoaded(PluginInfo pack) {
	}

	/** All sound packs are loaded: the saved pack instrument can be restored. */
	@Override
	public void onLoadFinished() {
		refreshInstrumentImage();
	}

	/** Restores the saved instrument when it comes from a sound pack. */
	public void refreshInstrumentImage() {
	}

	/** Reloads the instrument after a sound pack was added or removed. */
	public void onInstrumentChanged() {
	}

	/** Closes the instrument picker. */
	public void dismissInstrumentPicker() {
	}

	/**
	 * The limit gate: while the app is not purchased, the sidebars hide the instrument and record
	 * items.
	 */
	public boolean isLimitedMode() {
		return !sPurchased;
	}

	/**
	 * Receives the id of the sidebar item that was tapped.
	 */
	public void handleMenuClick(int itemId) {
	}

	/**
	 * Starts the ad banner for the given app id. No ad service is built in (see stubs/), so the
	 * request fails and the action bar opens the store page instead.
	 */
	protected void registerAppId(String appId) {
		if (findViewById(R.id.cus_action_bar) != null) {
			adListener = new AdStatusListener(this);
			adListener.onAdFailedToLoad(3);
		}
	}

	/**
	 * Shows the recording status row over the action bar: state 1 is playback, any other state
	 * recording, which may count down first. When the row is up, onRecordAction(action) runs.
	 */
	public void requestRecordAction(int state, int action) {
		hideRecordingState();
		countingIn = state != 1 && AppSettings.isRecordCountDown(this);
		statusBar = new RecordStatusBar(this, state, action, this);
		View actionBar = findViewById(R.id.cus_action_bar);
		if (actionBar instanceof ViewGroup) {
			((ViewGroup) actionBar).addView(statusBar.getContainer());
		}
	}

	@Override
	public final void onStatusChanged(int action) {
		countingIn = false;
		onRecordAction(action);
	}

	/**
	 * Runs when the recording status row that requestRecordAction asked for is up.
	 */
	public void onRecordAction(int action) {
	}

	/**
	 * Removes the recording status row and stops a count-down that is still running.
	 */
	public final void hideRecordingState() {
		countingIn = false;
		if (statusBar != null) {
			statusBar.disableAutoRestart();
			statusBar.release();
			View row = statusBar.getContainer();
			if (row.getParent() instanceof ViewGroup) {
				((ViewGroup) row.getParent()).removeView(row);
			}
			statusBar = null;
		}
	}

	/** Prepares the screen for recording one track of a multi-track song. */
	protected void setupTrackMode() {
	}

	/** Subclasses start their track recorder, then call this. */
	protected void startRecording() {
		isTrackRecording = true;
		// The song plays along: a track's take is timed by the song's position.
		SynthController song = SynthManager.getInstance();
		if (isMultiTrack && song != null) {
			song.initPlayer();
		}
	}

	/** Subclasses stop their track recorder, then call this. Returns true once stopped. */
	protected boolean stopRecording() {
		isTrackRecording = false;
		SynthController song = SynthManager.getInstance();
		if (isMultiTrack && song != null) {
			song.stopPlayback();
		}
		return true;
	}

	/** Tells the song editor that started this screen that the track is recorded. */
	protected void onTrackRecordingStopped() {
		setResult(RESULT_OK);
	}

	/** Sound recording keeps the screen on until it stops. */
	protected void onDrumTuneStarted() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	protected void onDrumTuneStopped() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** Stops whatever records or plays. */
	protected void stopActiveRecording() {
	}

	/** Hooks run when a sound pack is added or removed. */
	protected void refreshSounds() {
		stopActiveRecording();
		onInstrumentChanged();
	}

	protected void refreshMenu() {
	}

	protected void refreshViews() {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
