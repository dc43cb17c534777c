/*
 * Runs the song screen. onCreate creates the SynthManager singleton and opens the file at extra
 * PATH before the layout is built. It then wires the controller to the new SynthView and only then
 * loads the tracks, so the view is registered before any track arrives. The buttons and sidebar
 * items go through onClick and handleMenuClick, and a playback listener swaps the play and pause
 * buttons. Track headers call onAddTrackClick and onTrackClick. A new track is recorded on an
 * instrument screen started for a result, and onActivityResult hands the take to the controller.
 * The activity is also the SynthHost that gets and releases players through
 * InstrumentSoundManager.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.DrumKitActivity;
import com.zaldavio.walkbandprem.HelpActivity;
import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.PreferenceSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.bass.BassActivity;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.ui.DialogBuilder;

/**
 * The multi-track song screen: opens the .mid at extra "PATH" in the synth, shows its tracks,
 * plays them and saves the song back. A new song (extra "synth_item_type" false) starts with four
 * bars of the extras "beats", "unit" and "tempo".
 */
public final class SynthActivity extends BaseInstrumentActivity implements SynthHost,
		View.OnClickListener {
	/**
	 * Instrument screens with a track-recording mode, as listed in R.array.synth_add_track_items.
	 */
	private static final Class<?>[] TRACK_SCREENS = { MainWindow.class, BassActivity.class,
			DrumKitActivity.class };
	/**
	 * Matched in onActivityResult to recognise the instrument screen's result.
	 */
	private static final int REQUEST_TRACK = 1;

	SynthController controller;
	SynthView synthView;
	private String path;
	private View playButton;
	private View pauseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// create must run before getInstance; onDestroy pairs it with SynthManager.destroy.
		SynthManager.create(this, this);
		controller = SynthManager.getInstance();
		Intent intent = getIntent();
		path = intent.getStringExtra("PATH");
		// The song's resolution sizes the views, so it is read first.
		boolean opened = controller.open(path);
		setContentView(R.layout.synth_layout);
		setSidebarCotentView(new TrackSidebarView(this));
		synthView = new SynthView(this, controller);
		((ViewGroup) findViewById(R.id.synth_content)).addView(synthView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		playButton = findViewById(R.id.synth_play);
		pauseButton = findViewById(R.id.synth_pause);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		findViewById(R.id.synth_stop).setOnClickListener(this);
		findViewById(R.id.synth_save).setOnClickListener(this);
		findViewById(R.id.menu_key).setOnClickListener(this);
		// The merge button has its own listener holding the view, and the menu item reaches it
		// through performClick.
		findViewById(R.id.synth_merge).setOnClickListener(new SynthClickListener(synthView));

		controller.setListener(synthView);
		controller.sendEvent(synthView);
		// Each beat of the song ticks the metronome while its switch is on.
		controller.setCallback(new SynthCallback() {
			@Override
			public void onUpdate() {
				if (AppSettings.isOpenMetronome(SynthActivity.this)) {
					soundPlayer.playTick(1);
				}
			}
		});
		controller.addPlaybackListener(new PlaybackListener() {
			@Override
			public void onPlay() {
				showPlaying(true);
			}

			@Override
			public void onResume() {
				showPlaying(true);
			}

			@Override
			public void onPause() {
				showPlaying(false);
			}

			@Override
			public void onStop() {
				showPlaying(false);
			}
		});
		// If open fails, the screen still appears, but no tracks are loaded and no bars are added.
		if (opened) {
			controller.loadTracks();
			if (!intent.getBooleanExtra("synth_item_type", false)) {
				// A new song gets four bars of the given signature and tempo. With no extras that
				// is 4/4 at 120; beats 3 and unit 8 give four bars of 3/8.
				controller.addBars(intent.getIntExtra("beats", 4), intent.getIntExtra("unit", 4), 4,
						intent.getIntExtra("tempo", 120));
			}
		}
		// Play shows first, until the playback listener reports play or resume.
		showPlaying(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the singleton created in onCreate.
		SynthManager.destroy();
	}

	/** The add-track header: record a new track on an instrument screen. */
	void onAddTrackClick() {
		new DialogBuilder(this).setItems(R.array.synth_add_track_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Playback stops before another screen takes over recording.
				controller.stopPlayback();
				// which indexes TRACK_SCREENS, so the array has to keep the order of
				// R.array.synth_add_track_items: 0 MainWindow, 1 BassActivity, 2 DrumKitActivity.
				Intent intent = new Intent(SynthActivity.this, TRACK_SCREENS[which]);
				intent.putExtra("multi_track", true);
				startActivityForResult(intent, REQUEST_TRACK);
			}
		}).show();
	}

	/** A track's header: edit its notes, set its volume, mute it or delete it. */
	void onTrackClick(final InstrumentTrack track) {
		new DialogBuilder(this).setItems(R.array.synth_track_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cases follow R.array.synth_track_items: 0 edit notes, 1 volume, 2 mute toggle, 3
				// delete.
				switch (which) {
				case 0:
					// Playback stops before the note editor opens over the rows for this track and
					// the ruler.
					controller.stopPlayback();
					synthView.editController.activate(track, controller, synthView.ruler);
					break;
				case 1:
					new VolumeDialog(SynthActivity.this, track.getVolume(), track).show();
					break;
				case 2:
					// Each tap flips the track between muted and unmuted.
					if (track.isSilenced()) {
						track.unmute();
					} else {
						track.mute();
					}
					break;
				case 3:
					// Playback is stopped before the track leaves the controller.
					controller.stopPlayback();
					controller.removeTrack(track);
					break;
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The instrument screen handed its take to the synth; it becomes a new track.
		if (requestCode == REQUEST_TRACK && resultCode == RESULT_OK) {
			// Any other request code, or a cancelled result, leaves the song unchanged.
			controller.startRecording();
			controller.stopRecording();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.synth_play:
			// From stopped, the player is set up again with initPlayer; in any other state play is
			// called.
			if (controller.isStopped()) {
				controller.initPlayer();
			} else {
				controller.play();
			}
			break;
		case R.id.synth_pause:
			controller.pause();
			break;
		case R.id.synth_stop:
			controller.stopPlayback();
			break;
		case R.id.synth_save:
			// Saves to the path the song was opened from; the boolean result picks the toast.
			Toast.makeText(this, controller.save(path) ? R.string.synth_saved : R.string.synth_save_failed,
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.menu_key:
			toggleSidebar();
			break;
		}
	}

	@Override
	public void handleMenuClick(int itemId) {
		// The sidebar closes before any item runs, even for an id with no case.
		closeSidebar();
		switch (itemId) {
		case R.id.menu_add_beat: {
			// The tempo track supplies the last signature and tempo. A song whose last bar is 6/8
			// at 90 bpm gets one more 6/8 bar at 90.
			TempoTrack tempo = controller.getCurrentTrack();
			int[] signature = tempo.getSignature();
			controller.addBars(signature[0], signature[1], 1, tempo.getBpm());
			break;
		}
		case R.id.menu_stop:
			controller.stopPlayback();
			break;
		case R.id.menu_reset_track:
			controller.rewind();
			break;
		case R.id.menu_synthesize_track:
			// Takes the same path as tapping the merge button.
			findViewById(R.id.synth_merge).performClick();
			break;
		case R.id.menu_setting:
			startActivity(new Intent(this, PreferenceSettings.class));
			break;
		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open note editor and refreshes the rows; only when the editor is
		// closed does it reach the base activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && synthView.editController.isActive()) {
			synthView.editController.deactivate();
			synthView.onRefresh();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Only one of play and pause shows. */
	private void showPlaying(boolean playing) {
		playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
		pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
	}

	// SynthHost: the tracks' players come from the sound manager.

	@Override
	public InstrumentPlayer getPlayerByName(int instrument, String pluginPackage) {
		return InstrumentSoundManager.getInstance(this).getPlayerByName(instrument, pluginPackage, null);
	}

	@Override
	public void releasePlayer(InstrumentPlayer player) {
		InstrumentSoundManager.getInstance(this).releasePlayer(player);
	}

	@Override
	public InstrumentPlayer getPlayer(int instrument) {
		return InstrumentSoundManager.getInstance(this).getPlayer(instrument, null);
	}

	@Override
	public Context getContext() {
		return this;
	}
}
