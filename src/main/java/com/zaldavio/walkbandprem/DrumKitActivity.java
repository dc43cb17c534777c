/*
 * Runs the drum-pad screen: it wires up the pad views, the side keys, the bpm controls and a music
 * playback bar, and sends menu ids, sidebar clicks and activity results to the dispatchers
 * handleMenuItem and handleActivityResult. Two integer fields drive most of the behaviour.
 * playState tracks recording, playback of a loaded take and demo playback, with 3 meaning idle,
 * while playbackState separately tracks the picked music track. Recording, loading a take and
 * playing a demo each start only from idle; each swaps a left key to a stop key through
 * showStopKey and returns to idle through stopAll, handleBackPress, stopRecording,
 * stopPlaybackDemo or resetAfterPlayback. Demo patterns come from text assets parsed into rows of
 * twelve digits, and saved takes come back as .pattern, .drum or .mid files.
 */
package com.zaldavio.walkbandprem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.device.DeviceManager;
import com.zaldavio.walkbandprem.device.DeviceListener;
import com.zaldavio.walkbandprem.device.MidiDriver;
import com.zaldavio.walkbandprem.audio.AudioPlayerEngine;
import com.zaldavio.walkbandprem.dumpad.BeatPresets;
import com.zaldavio.walkbandprem.dumpad.BluesPatterns;
import com.zaldavio.walkbandprem.dumpad.CountryTracks;
import com.zaldavio.walkbandprem.dumpad.JazzTracks;
import com.zaldavio.walkbandprem.dumpad.RnbTracks;
import com.zaldavio.walkbandprem.dumpad.RockTracks;
import com.zaldavio.walkbandprem.ui.CustomDialog;
import com.zaldavio.walkbandprem.ui.DialogBuilder;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.metronome.MetronomeController;
import com.zaldavio.walkbandprem.metronome.MetronomeButtonView;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.event.meta.TextEvent;
import com.zaldavio.walkbandprem.midi.util.MidiUtils;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.recording.KeyboardRecorder;
import com.zaldavio.walkbandprem.recording.Recorder;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;
import com.zaldavio.walkbandprem.ui.InstrumentItem;
import com.zaldavio.walkbandprem.dumpad.DrumPadSidebar;
import com.zaldavio.walkbandprem.integrity.VersionGuard;
import com.zaldavio.walkbandprem.keyboard.MenuItem2;
import com.zaldavio.walkbandprem.learn.LearnModeActivity;
import com.zaldavio.walkbandprem.keyboard.MenuItemAdapter;
import com.zaldavio.walkbandprem.util.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers itself as the preference listener and device listener in onCreate and removes both in
 * onDestroy, so those callbacks only arrive while the activity lives.
 */
public class DrumKitActivity
		extends BaseInstrumentActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, DrumKitHost,
		DeviceListener
{
	
	/**
	 * Icons for the menu dialog and the options menu; index i here pairs with titleIds[i] and
	 * keyCodes[i], so the three arrays must keep the same length and order.
	 */
	public static final int[] iconIds = new int[] {
			R.drawable.heart_beat , R.drawable.ic_action_instrument ,
			R.drawable.record , R.drawable.ic_recordslist ,
			R.drawable.metronome_off , R.drawable.settings ,
			R.drawable.ic_menu_help
	};
	public static final int[] titleIds = new int[] {
			R.string.menu_demo , R.string.menu_instrument ,
			R.string.menu_rec , R.string.menu_rec_list ,
			R.string.menu_open_metronome , R.string.menu_settings ,
			R.string.menu_help
	};
	// menu item ids, in the order of iconIds and titleIds
	static final int[] keyCodes = new int[] {
			12 , 10 , 7 , 8 , 13 , 6 , 4
	};
	/**
	 * Looked up again by bindDrumPanels each time layoutMode flips.
	 */
	DragLayer dragLayer;
	MenuItemAdapter drumMenuAdapter;
	DrumPanelView drumPanel;
	/**
	 * One handler shared by the panel view and the drag layer; onCreate creates it before
	 * bindDrumPanels passes it to both views.
	 */
	DrumTouchHandler touchHandler;
	/**
	 * Non-null once the random-play guide has been shown in this activity, which stops
	 * showRandomPlayGuide from opening a second one.
	 */
	ClingPopup randomPlayGuide;
	private ImageView instrumentKey;
	ImageView albumArtView;
	MetronomeButtonView bpmButtonView;
	View bpmMinusView;
	View bpmPlusView;
	/**
	 * Holds the drum-pad recording or the loaded take; set to null after a save, a reset or the
	 * end of playback.
	 */
	public Recorder currentRecorder;
	/**
	 * Created lazily by onCreateDialog(3), so it stays null until showLoadingDialog first runs.
	 */
	ProgressDialog loadingDialog = null;
	ImageView randomKey;
	private ImageView recordKey = null;
	private ImageView metronomeKey = null;
	PluginInfo instrumentPack;
	/**
	 * Either 0 or 1; handleMenuItem case 2 flips it, and onPrepareDialog and onPrepareOptionsMenu
	 * pick the single or double title from it.
	 */
	private int layoutMode = 0;
	/**
	 * Posted on randomKey rather than run at once, and removed in onDestroy so it cannot run after
	 * the activity is gone.
	 */
	private Runnable guideRunnable;
	/**
	 * Created on the first sound recording and reused for later ones.
	 */
	private SoundRecorder soundRecorder = null;
	// 0: drum pad recording, 3: sound recording
	private int recordSource = 3;
	/**
	 * Flipped by handleMenuItem case 9 on every orientation change.
	 */
	private boolean isNormalOrientation = true;
	// 1: recording, 2: playing a recording, 3: idle, 4: recording sound, 5: playing a demo
	private int playState = 3;
	/**
	 * Set only when a loaded take plays; isPlayingRecord compares callers against this exact
	 * instance.
	 */
	private RecordPlayer recordPlayer;
	/**
	 * Non-null only while playState is 5; stopPlaybackDemo clears it.
	 */
	private PatternPlayer demoPlayer;
	private MetronomeController metronome;
	InstrumentDialog instrumentDialog;
	// the MIDI output that pad touches go to; none while null
	DrumMachine midiSink;
	/**
	 * Makes handleLaunchIntent act on the first non-null intent only.
	 */
	private boolean launchIntentHandled = false;
	ImageView playPauseView;
	ProgressBar progressBar;
	/**
	 * Created in onCreate; message 1 is sent on resume and removed on pause and stop.
	 */
	Handler playbackHandler;
	/**
	 * Fetched from AudioPlayerEngine.getInstance wherever it is first needed, because any playback
	 * path may be the first to run.
	 */
	AudioPlayerEngine playbackController;
	/**
	 * The last picked track; pressing play while stopped replays it instead of opening the picker.
	 */
	Uri playbackUri = null;
	// 1: playing, 2: paused, 3: stopped
	int playbackState = 3;
	/**
	 * Passed to instrument loading and to the demo player; notifyPatternChanged posts message 201
	 * to it.
	 */
	Handler uiHandler = new DrumKitHandler ( this );
	/**
	 * startPlaybackFromUri requests focus with this same instance and stopPlayback abandons it,
	 * which AudioManager matches by listener.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new DrumKitAudioFocusListener ( this );
	TextView songNameView;
	ImageView stopView;
	
	public static void doNothing ()
	{
	}
	
	/**
	 * Stops any playing track, then opens a chooser for audio; the choice returns to
	 * handleActivityResult with request code 3, which starts playback.
	 */
	private void pickMusicFile ( )
	{
		stopPlayback ( );
		Intent intent = new Intent ( "android.intent.action.GET_CONTENT" );
		intent.setType ( "audio/x-mpeg" );
		startActivityForResult ( Intent.createChooser ( intent , "Select music" ) , 3 );
	}
	
	/**
	 * Runs from onResume and whenever the SHOWMP3BAR preference changes, so the bar always follows
	 * the stored setting.
	 */
	private void updatePlaybackBarVisibility ()
	{
		boolean show = AppSettings.isShowMp3Bar ( this );
		View playbackBar = findViewById ( R.id.playback_bar );
		if ( ! show )
		{
			playbackBar.setVisibility ( View.GONE );
		}
		else
		{
			playbackBar.setVisibility ( View.VISIBLE );
		}
	}
	
	/**
	 * Does nothing when already stopped (3). Otherwise it releases audio focus, stops the engine,
	 * resets the progress bar and play icon, and drops pending message 1 so no progress update
	 * arrives after the stop.
	 */
	private void stopPlayback ( )
	{
		if ( playbackState != 3 )
		{
			AudioManager audioManager = ( AudioManager ) getSystemService ( AUDIO_SERVICE );
			audioManager.abandonAudioFocus ( audioFocusListener );
			if ( playbackController == null )
			{
				playbackController = AudioPlayerEngine.getInstance ( playbackHandler );
			}
			playbackController.stop ( );
			progressBar.setProgress ( 0 );
			playPauseView.setImageResource ( R.drawable.btn_play );
			playbackHandler.removeMessages ( 1 );
			playbackState = 3;
		}
		
	}
	
	/**
	 * Both views are looked up again and given the shared touch handler; this runs in onCreate and
	 * after every layoutMode change, so touches keep reaching the handler after a switch.
	 */
	private void bindDrumPanels ()
	{
		this.drumPanel = ( ( DrumPanelView ) findViewById ( R.id.drumkit_panel_view ) );
		this.drumPanel.setTouchHandler ( this.touchHandler );
		this.dragLayer = ( ( DragLayer ) findViewById ( R.id.drum_kit_view ) );
		this.dragLayer.setTouchHandler ( this.touchHandler );
	}
	
	/**
	 * Turns the first left key into the random-demo key. The guide runnable is posted so that it
	 * runs after layout, when showRandomPlayGuide can check that the key is shown.
	 */
	private void setupRandomKey ()
	{
		this.randomKey = ( ( ImageView ) findViewById ( R.id.first_left_key ) );
		this.randomKey.setImageResource ( R.drawable.random_icon );
		this.guideRunnable = new RandomGuideRunnable ( this );
		this.randomKey.post ( this.guideRunnable );
		this.randomKey.setOnClickListener ( new RandomKeyClickListener ( this ) );
	}
	
	/**
	 * Restores the left key after a stop, undoing showStopKey: purchased builds get the record key
	 * back and others get the random key.
	 */
	private void setupLeftKeys ()
	{
		if ( this.sPurchased )
		{
			setupSecondLeftKey ( );
		}
		else
		{
			setupRandomKey ( );
		}
	}
	
	/**
	 * Acts only outside idle. The stop icon goes on the record key in purchased builds and on the
	 * random key otherwise; if that key was never looked up, neither the icon nor the recording
	 * flag changes.
	 */
	private void showStopKey ()
	{
		if ( this.playState != 3 )
		{
			ImageView view;
			if ( sPurchased )
			{
				view = this.recordKey;
			}
			else
			{
				view = this.randomKey;
			}
			if ( view != null )
			{
				view.setImageResource ( R.drawable.stop );
				view.setOnClickListener ( new StopClickListener ( this ) );
				AppSettings.setRecording ( this , true );
			}
		}
	}
	
	/**
	 * Stops the take player only while a take is playing (state 2) and both the recorder and the
	 * player exist; the caller resets the state afterwards.
	 */
	private void pausePattern ()
	{
		if ( ( this.playState == 2 ) && ( this.currentRecorder != null ) && ( this.recordPlayer != null ) )
		{
			this.recordPlayer.stop ( );
		}
	}
	
	/**
	 * Dispatches on the request code: 2 (recordings list or launch intent) loads a file by its
	 * extension, 3 (audio chooser) starts music playback, and 4 (demo list) plays a demo. A null
	 * intent, such as a cancelled picker, ends here for every code.
	 */
	private void handleActivityResult ( int requestCode , int resultCode , Intent data )
	{
		if ( data == null )
		{
			return;
		}
		switch ( requestCode )
		{
			case 2 :
				if ( resultCode == RESULT_OK )
				{
					Log.e ( "DrumKitActivity" , "onActivityResult: Get File" );
					String filename = data.getStringExtra ( "NAME" );
					String filepath = data.getStringExtra ( "PATH" );
					if ( ( filename == null ) || ( filepath == null ) )
					{
						break;
					}
					// A .pattern file fills the pad grid; .drum and .mid files play as takes
					// through loadMusicFile, which picks its reader by the same extensions. Any
					// other extension is ignored.
					if ( filename.endsWith ( ".pattern" ) )
					{
						File file = new File ( filepath );
						DrumPattern tune = DrumPattern.load ( file , this.drumPanel );
						if ( tune != null )
						{
							loadPatternFile ( tune );
						}
					}
					else if ( filename.endsWith ( ".drum" ) )
					{
						loadMusicFile ( filename , filepath );
					}
					else if ( filename.endsWith ( ".mid" ) )
					{
						loadMusicFile ( filename , filepath );
					}
				}
				break;
			case 3 :
				if ( resultCode == RESULT_OK )
				{
					// Picking a track turns the playback bar on, even if the user had hidden it.
					AppSettings.setShowMp3Bar ( this , true );
					Uri selectedaudio = data.getData ( );
					if ( selectedaudio != null )
					{
						startPlaybackFromUri ( selectedaudio );
					}
				}
				break;
			case 4 :
				if ( resultCode == RESULT_OK )
				{
					// When the extras are missing this falls back to category 0 and pattern 1,
					// both used as indexes by playDemo.
					int category = data.getIntExtra ( "category_position" , 0 );
					int position = data.getIntExtra ( "pattern_position" , 1 );
					playDemo ( category , position );
				}
				break;
			default :
				break;
		}
	}
	
	/**
	 * Playback starts only if focus is granted; if refused, nothing changes. The URI is kept so
	 * that a later play press in the stopped state can replay it.
	 */
	private void startPlaybackFromUri ( Uri uri )
	{
		AudioManager audioManager = ( AudioManager ) getSystemService ( AUDIO_SERVICE );
		int result = audioManager.requestAudioFocus ( audioFocusListener , AudioManager.STREAM_MUSIC ,
				AudioManager.AUDIOFOCUS_GAIN );
		if ( result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED )
		{
			if ( playbackController == null )
			{
				playbackController = AudioPlayerEngine.getInstance ( playbackHandler );
			}
			playbackController.setHandler ( playbackHandler );
			playbackUri = uri;
			Log.e ( "DrumKitActivity" , "uri: " + uri.toString ( ) );
			playbackState = 1;
			playbackController.play ( this , uri );
			playPauseView.setImageResource ( R.drawable.action_stop );
			// getTrackTitle returns " " on any failure, so the text view never receives null.
			String trackName = getTrackTitle ( uri );
			songNameView.setText ( trackName );
		}
	}
	
	/**
	 * Static so the posted runnable can call it with the activity. The guide opens at most once:
	 * only when the key is on screen, no guide object exists yet, and ClingPopup has not recorded
	 * drumkit_random_play as shown.
	 */
	static void showRandomPlayGuide ( DrumKitActivity activity , View view )
	{
		if ( ( view != null ) && view.isShown ( ) && ( activity.randomPlayGuide == null )
				&& ! ClingPopup.isShown ( activity , "drumkit_random_play" ) )
		{
			activity.randomPlayGuide = new ClingPopup ( activity );
			activity.randomPlayGuide.showAt ( view , activity.getString ( R.string.drumkit_random_play_guide ) );
			activity.randomPlayGuide.buttonListener = new GuideClickListener ( activity );
			activity.randomPlayGuide.setDismissListener ( new GuideDismissListener ( activity ) );
		}
	}
	
	/**
	 * A version above 1 still loads after the toast. The grid is cleared first so that instruments
	 * missing from the file do not keep old beats; each map entry then sets one instrument's beat
	 * array.
	 */
	private void loadPatternFile ( DrumPattern tune )
	{
		if ( tune.version > 1 )
		{
			Toast.makeText ( this , "Old version app, Please update" , Toast.LENGTH_SHORT ).show ( );
		}
		this.drumPanel.clearPattern ( );
		
		for ( Map.Entry entry : tune.patterns.entrySet ( ) )
		{
			
			Integer instrument = ( Integer ) entry.getKey ( );
			int[] beats = ( int[] ) entry.getValue ( );
			this.drumPanel.setTrackPattern ( instrument.intValue ( ) , beats );
		}
	}
	
	/**
	 * Ignored unless idle, so a file cannot replace an active take or recording. A .drum file is
	 * read by DrumFileReader, and a .mid file becomes a KeyboardRecorder whose events array is
	 * built below. If a recorder results, it plays and the state becomes 2.
	 */
	private void loadMusicFile ( String filename , String filepath )
	{
		if ( this.playState != 3 )
		{
			return;
		}
		if ( filename.endsWith ( ".drum" ) )
		{
			this.currentRecorder = DrumFileReader.read ( filepath , this );
		}
		else if ( filename.endsWith ( ".mid" ) )
		{
			// Events are collected from every track in file order; both text-encoded notes and
			// real note events end up as NoteEvents in one list.
			KeyboardRecorder drummer = new KeyboardRecorder ( this , false , false );
			List < NoteEvent > list = new ArrayList < NoteEvent > ( );
			try
			{
				MidiFile midiFile = new MidiFile ( new File ( filepath ) );
				ArrayList < MidiTrack > tracks = midiFile.getTracks ( );
				int track_size = tracks.size ( );
				// The take's resolution event (tempo track) gives the scale of its recorded ticks.
				float tickScale = 0.01f;
				for ( int t = 0; t < track_size; ++ t )
				{
					Iterator < MidiEvent > iterator = tracks.get ( t ).getEvents ( ).iterator ( );
					while ( iterator.hasNext ( ) )
					{
						MidiEvent event = iterator.next ( );
						if ( event instanceof TextEvent )
						{
							String eventName = ( ( TextEvent ) event ).getText ( );
							if ( eventName.startsWith ( "musical_instruments:" ) )
							{
								eventName.endsWith ( "drumpad" );
							}
							// note events written as text: "key:value" pairs separated by ';'
							if ( eventName.startsWith ( "pressureOrScale:" ) )
							{
								// Example: the text
								// "pressureOrScale:87.9;shooting:true;note:38;time:1200" gives
								// channel 2, velocity 87, type 0, note 38, and a tick converted
								// from 1200 with the current tickScale at 120 bpm.
								NoteEvent noteEvent = new NoteEvent ( );
								noteEvent.setChannel ( 2 );
								String [ ] news = eventName.split ( ";" );
								for ( String str: news )
								{
									if ( str.startsWith ( "pressureOrScale:" ) )
									{
										// The float is truncated toward zero by the cast, so 87.9
										// becomes 87.
										noteEvent.setVelocity ( ( int ) Float.parseFloat ( str.substring ( str.indexOf ( ":" )
												+ 1 ) ) );
									}
									if ( str.startsWith ( "shooting:" ) )
									{
										boolean shooting = Boolean.parseBoolean (
												str.substring ( str.indexOf ( ":" ) + 1 ) );
										// shooting true maps to type 0 and false to -1; if the
										// pair is absent, the type stays as NoteEvent's default.
										noteEvent.setType ( shooting ? 0 : - 1 );
									}
									if ( str.startsWith ( "note:" ) )
									{
										int note = Integer.parseInt (
												str.substring ( str.indexOf ( ":" ) + 1 ) );
										noteEvent.setNote ( note );
									}
									if ( str.startsWith ( "time:" ) )
									{
										// Uses tickScale as it is at this event, so only a
										// PitchBendEvent earlier in iteration order affects it.
										noteEvent.tick = MidiUtils.ticksToMillis ( Long.parseLong (
												str.substring ( str.indexOf ( ":" ) + 1 ) ) , tickScale , 120 );
									}
								}
								list.add ( noteEvent );
							}
						}
						if ( event instanceof PitchBendEvent )
						{
							// Each PitchBendEvent sets the scale to 1/bpm for text notes that
							// follow; for example, bpm 100 gives 0.01, the same as the starting
							// value.
							tickScale = 1f / ( ( PitchBendEvent ) event ).getBpm ( );
						}
						if ( event instanceof NoteEvent )
						{
							NoteEvent noteEvent = ( NoteEvent ) event;
							// Real note events always use the fixed 0.01 scale and type 0,
							// whatever PitchBendEvent came before.
							noteEvent.tick = MidiUtils.ticksToMillis ( noteEvent.getTick ( ) , 0.01f , 120 );
							noteEvent.setType ( 0 );
							list.add ( noteEvent );
						}
					}
				}
				drummer.events = list.toArray ( new NoteEvent [ list.size ( ) ] );
			}
			catch ( FileNotFoundException e )
			{
				e.printStackTrace ( );
				return;
			}
			catch ( IOException e )
			{
				e.printStackTrace ( );
				return;
			}
			this.currentRecorder = drummer;
		}
		if ( this.currentRecorder != null )
		{
			// State 2 is set before showStopKey, because that method only changes keys outside
			// idle.
			this.recordPlayer = new RecordPlayer ( this );
			this.recordPlayer.play ( );
			this.playState = 2;
			requestRecordAction ( 1 , 0 );
			showStopKey ( );
		}
	}
	
	/**
	 * Reads assets/pattern/<fileName> as text and parses it; an IOException is printed and gives
	 * null, which playDemo passes on to PatternPlayer.
	 */
	private static int[][] loadPatternFromAssets ( Context context , String fileName )
	{
		int[][] pattern = null;
		
		try
		{
			InputStream is = context.getAssets ( ).open ( "pattern/" + fileName );
			String patternText = StreamUtils.readString ( is );
			System.currentTimeMillis ( );
			pattern = parsePatternText ( patternText );
		}
		catch ( IOException e )
		{
			e.printStackTrace ( );
		}
		
		return pattern;
	}
	
	/**
	 * Returns true when back stopped something: a multitrack take, a recording, a take playback or
	 * a demo. In idle it returns false, so onKeyDown lets the base class handle back. For a
	 * recording it stops input and offers a save dialog preset with the recorder's name.
	 */
	private boolean handleBackPress ()
	{
		boolean backPress = false;
		if ( ( this.isMultiTrack ) && ( this.isTrackRecording ) )
		{
			backPress = stopRecording ( );
		}
		else if ( ( this.playState == 1 ) || ( this.playState == 4 ) )
		{
			hideRecordingState ( );
			if ( this.recordSource == 3 )
			{
				onDrumTuneStopped ( );
			}
			setupLeftKeys ( );
			AppSettings.setRecording ( this , false );
			Toast.makeText ( this , R.string.recording_stop_prompt , Toast.LENGTH_SHORT ).show ( );
			if ( this.recordSource == 3 )
			{
				this.soundRecorder.stop ( );
			}
			LinearLayout layout = ( LinearLayout ) LayoutInflater.from ( this ).inflate (
					R.layout.save_drum_tune_view , null );
			final EditText tuneNameEdit = ( EditText ) layout.findViewById ( R.id.tune_name_edit );
			String name = null;
			// The name comes from the drum-pad recorder for source 0 and from the sound recorder's
			// default for source 3.
			if ( this.recordSource == 0 )
			{
				name = this.currentRecorder.getName ( );
			}
			else
			{
				if ( this.recordSource == 3 )
				{
					name = this.soundRecorder.getDefaultName ( );
				}
			}
			// With no name for the source, no dialog appears, yet back is still reported as
			// handled.
			if ( name != null )
			{
				tuneNameEdit.setText ( name );
				// Save passes the edited name to SaveNameClickListener, while discard and cancel
				// each have their own listener; dismissal comes back to this activity.
				new DialogBuilder ( this ).setTitle ( R.string.save_as_text ).setView ( layout )
						.setPositiveButton ( new SaveNameClickListener ( this , tuneNameEdit ) )
						.setNegativeButton ( new DiscardClickListener ( this ) )
						.setOnCancelListener ( new SaveCancelListener ( this ) ).show ( ).setOnDismissListener ( this );
			}
			
			backPress = true;
		}
		else if ( this.playState == 2 )
		{
			pausePattern ( );
			AppSettings.setRecording ( this , false );
			backPress = true;
		}
		else if ( this.playState == 5 )
		{
			stopPlaybackDemo ( );
			AppSettings.setRecording ( this , false );
			backPress = true;
		}
		return backPress;
	}
	
	/**
	 * In multitrack mode recording starts at once through the no-argument startRecording.
	 * Otherwise dialog 1 offers drum-pad recording, sound recording or saving the pattern.
	 */
	private void showRecordOptions ()
	{
		if ( this.isMultiTrack )
		{
			startRecording ( );
		}
		else
		{
			showDialog ( 1 );
		}
	}
	
	/**
	 * Does nothing in unpurchased builds, so recordKey stays null there and showStopKey uses the
	 * random key instead.
	 */
	private void setupSecondLeftKey ()
	{
		if ( this.sPurchased )
		{
			this.recordKey = ( ( ImageView ) findViewById ( R.id.second_left_key ) );
			this.recordKey.setVisibility ( View.VISIBLE );
			this.recordKey.setImageResource ( R.drawable.feature_record );
			this.recordKey.setOnClickListener ( new RecordKeyClickListener ( this ) );
		}
	}
	
	/**
	 * Only in state 5 with a live player does it stop the player, clear it, restore the left key
	 * and return to idle.
	 */
	private void stopPlaybackDemo ()
	{
		Log.e ( "DrumKitActivity" , "enter stopPlaybackDemo" );
		if ( this.playState == 5 )
		{
			Log.e ( "DrumKitActivity" , "stopPlaybackDemo2" );
			if ( this.demoPlayer != null )
			{
				this.demoPlayer.stop ( );
				this.demoPlayer = null;
				setupLeftKeys ( );
				this.playState = 3;
			}
		}
	}
	
	/**
	 * Decides from the stored open-metronome setting rather than from a field: open means stop,
	 * closed means start.
	 */
	private void toggleMetronome ()
	{
		if ( AppSettings.isOpenMetronome ( this ) )
		{
			this.metronome.stop ( );
		}
		else
		{
			this.metronome.start ( );
		}
	}
	
	/**
	 * Builds one entry per iconIds index, paired with titleIds; onPrepareDialog later finds
	 * entries by their keyCodes index.
	 */
	private static MenuItemAdapter createMenuAdapter (
			Context context )
	{
		List < MenuItem2 > items = new ArrayList < MenuItem2 > ( );
		
		for ( int i = 0 , icount = iconIds.length; i < icount; i ++ )
		{
			items.add ( new MenuItem2 ( iconIds[ i ] , titleIds[ i ] ) );
		}
		return new MenuItemAdapter ( context , items );
	}
	
	/**
	 * Reads the title column of the picked URI, through CursorLoader.loadInBackground on Honeycomb
	 * and later and managedQuery before that. A null or empty cursor or a missing column throws,
	 * and any exception yields " ". Titles longer than the limit keep one character less than it:
	 * a 20-character title keeps 16 characters in purchased builds (limit 17) and 11 otherwise
	 * (limit 12).
	 */
	private String getTrackTitle ( Uri uri )
	{
		String title = " ";
		String[] projection =
		{
				"title"
		};
		try
		{
			
			Cursor cursor = null;
			
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				
				CursorLoader cursorLoader = new CursorLoader ( this , uri , projection , null , null , null );
				
				Cursor result = cursorLoader.loadInBackground ( );
				try
				{
					final int titleIndex = result.getColumnIndexOrThrow ( "title" );
					result.moveToFirst ( );
					title = result.getString ( titleIndex );
				}
				finally
				{
					if ( result != null )
					{
						result.close ( );
					}
				}
				
			}
			else
			{
				cursor = managedQuery ( uri , projection , null , null , null );
				final int titleIndex = cursor.getColumnIndexOrThrow ( "title" );
				cursor.moveToFirst ( );
				title = cursor.getString ( titleIndex );
			}
			
			if ( title != null )
			{
				int max_track_name_len;
				if ( sPurchased )
				{
					max_track_name_len = 17;
				}
				else
				{
					max_track_name_len = 12;
				}
				if ( title.length ( ) > max_track_name_len )
				{
					title = title.substring ( 0 , max_track_name_len - 1 );
				}
			}
			else
			{
				title = " ";
			}
		}
		catch ( Exception e )
		{
			title = " ";
		}
		return title;
	}
	
	/**
	 * Stops the metronome and everything else first, so a demo can be started from any state.
	 * Categories 0 to 5 each take the bpm, asset path and title from their own table; position
	 * must be a valid index into that table.
	 */
	private void playDemo ( int category , int position )
	{
		int bpm = - 1;
		int[][] pattern = null;
		String title = null;
		
		this.metronome.stop ( );
		stopAll ( );
		
		switch ( category )
		{
			case 0 :
				bpm = BeatPresets.beatTempos[ position ];
				pattern = loadPatternFromAssets (
						this.getApplicationContext ( ) , BeatPresets.demoFiles[ position ] );
				title = BeatPresets.beatNames[ position ];
				break;
			case 1 :
				bpm = BluesPatterns.bluesBpms[ position ];
				pattern = loadPatternFromAssets ( this.getApplicationContext ( ) ,
						BluesPatterns.getPatternPath ( position ) );
				title = BluesPatterns.bluesNames[ position ];
				break;
			case 2 :
				bpm = CountryTracks.tempos[ position ];
				pattern = loadPatternFromAssets ( this.getApplicationContext ( ) ,
						CountryTracks.getPath ( position ) );
				title = CountryTracks.songNames[ position ];
				break;
			case 3 :
				bpm = JazzTracks.tempos[ position ];
				pattern = loadPatternFromAssets ( this.getApplicationContext ( ) ,
						JazzTracks.getPath ( position ) );
				title = JazzTracks.songNames[ position ];
				break;
			case 4 :
				bpm = RnbTracks.tempos[ position ];
				pattern = loadPatternFromAssets ( this.getApplicationContext ( ) ,
						RnbTracks.getPath ( position ) );
				title = RnbTracks.songNames[ position ];
				break;
			case 5 :
				bpm = RockTracks.tempos[ position ];
				pattern = loadPatternFromAssets ( this.getApplicationContext ( ) ,
						RockTracks.getPath ( position ) );
				title = RockTracks.songNames[ position ];
				break;
		}
		// The demo's tempo is stored as the metronome bpm before playback starts.
		AppSettings.setMetronomeBmp ( this , bpm );
		// stopAll usually leaves state 3; this check keeps a demo from starting over anything that
		// did not return to idle.
		if ( this.playState == 3 )
		{
			Log.e ( "DrumKitActivity" , "start playback demo" );
			// The player receives both the activity handler and the panel's handler, and playState
			// 5 marks it for stopPlaybackDemo.
			this.demoPlayer = new PatternPlayer ( this , this.uiHandler , this.drumPanel.panelHandler );
			this.demoPlayer.play ( pattern );
			this.playState = 5;
			showStopKey ( );
		}
		Toast.makeText ( this , title , Toast.LENGTH_SHORT ).show ( );
	}
	
	
	/**
	 * Keeps only the characters '0' to '9' (the range between '/' and ':') and cuts the digits
	 * into rows of 12, one value per instrument. Example: 30 digits give 2 rows, and the last 6
	 * digits are dropped. Text without digits gives an array with no rows.
	 */
	private static int[][] parsePatternText ( String patternText )
	{
		int[][] pattern;
		char[] c = patternText.toCharArray ( );
		StringBuilder numBds = new StringBuilder ( );
		// only the digits are kept; every 12 of them make one row
		for ( int i = 0; i < c.length; i ++ )
		{
			if ( ( c[ i ] > '/' ) && ( c[ i ] < ':' ) )
			{
				numBds.append ( c[ i ] );
			}
		}
		String numberStr = numBds.toString ( );
		int lineCount = numberStr.length ( ) / 12;
		pattern = new int[ lineCount ][ 12 ];
		c = numberStr.toCharArray ( );
		int instrument_count = 12;
		for ( int i = 0; i < lineCount; i ++ )
		{
			for ( int j = 0; j < instrument_count; j ++ )
			{
				pattern[ i ][ j ] = Character.getNumericValue ( c[ i * instrument_count + j ] );
			}
		}
		return pattern;
	}
	
	// returns 999 when the menu id is not in keyCodes
	private static int indexOfKey ( int keyCode )
	{
		int keyCount = keyCodes.length;
		for ( int i = 0; i < keyCount; i ++ )
		{
			if ( keyCode == keyCodes[ i ] )
			{
				return i;
			}
		}
		return 999;
	}
	
	/**
	 * Clamps the new value to 50..250 and warns at either limit. Example: 248+4=252 shows the max
	 * warning and stores 250; 52-4=48 shows the min warning and stores 50, the starting value of
	 * bpm.
	 */
	private void adjustBpm ( int delta )
	{
		int bpm = 50;
		int newBpm = AppSettings.getMetronomeBmp ( this ) + delta;
		if ( newBpm < 50 )
		{
			Toast.makeText ( this , R.string.drum_min_warning , Toast.LENGTH_SHORT ).show ( );
		}
		else if ( newBpm > 250 )
		{
			Toast.makeText ( this , R.string.drum_max_warning , Toast.LENGTH_SHORT ).show ( );
			bpm = 250;
		}
		else
		{
			bpm = newBpm;
		}
		AppSettings.setMetronomeBmp ( this , bpm );
	}
	
	/**
	 * Returns every state to idle. A take playback is stopped and reset, a multitrack take goes
	 * through stopRecording, a plain recording is kept (a drum-pad take is saved with a null name,
	 * a sound recording is stopped), and a demo is stopped. The recording flag is cleared in all
	 * cases, including when already idle.
	 */
	public final void stopAll ()
	{
		if ( this.playState == 2 )
		{
			pausePattern ( );
			resetAfterPlayback ( );
		}
		else if ( ( this.playState == 1 ) || ( this.playState == 4 ) )
		{
			if ( ( this.isMultiTrack ) && ( this.isTrackRecording ) )
			{
				stopRecording ( );
			}
			else if ( ( this.playState == 1 ) || ( this.playState == 4 ) )
			{
				this.playState = 3;
				if ( this.recordSource == 0 )
				{
					if ( this.currentRecorder != null )
					{
						// Saved with a null name here, unlike stopWithName, which uses the name
						// the user typed.
						this.currentRecorder.save ( null , "DrumPad" );
						this.currentRecorder = null;
					}
				}
				else if ( ( this.recordSource == 3 ) && ( this.soundRecorder != null ) )
				{
					this.soundRecorder.stop ( );
				}
				hideRecordingState ( );
				if ( this.recordSource == 3 )
				{
					onDrumTuneStopped ( );
				}
				setupLeftKeys ( );
				Toast.makeText ( this , R.string.recording_stop_prompt , Toast.LENGTH_SHORT ).show ( );
			}
		}
		else if ( this.playState == 5 )
		{
			stopPlaybackDemo ( );
		}
		AppSettings.setRecording ( this , false );
	}
	
	/**
	 * Drops a recording without saving: the drum-pad recorder is simply forgotten and a sound
	 * recorder is cancelled.
	 */
	public final void resetState ()
	{
		this.playState = 3;
		this.currentRecorder = null;
		if ( this.recordSource == 3 )
		{
			if ( this.soundRecorder != null )
			{
				this.soundRecorder.cancel ( );
			}
		}
	}
	
	public final int getLayoutMode ()
	{
		return this.layoutMode;
	}
	
	/**
	 * True only for a pad recording (state 1) that has a recorder; a sound recording (state 4)
	 * returns false.
	 */
	public final boolean isRecordingNow ()
	{
		return ( this.playState == 1 ) && ( this.currentRecorder != null );
	}
	
	public final Recorder getRecorder ()
	{
		return this.currentRecorder;
	}
	
	final void dismissMenuDialog ()
	{
		// Dialog 0 is the menu list built in onCreateDialog.
		dismissDialog ( 0 );
	}
	
	final void dismissInstrumentDialog ()
	{
		if ( this.instrumentDialog != null )
		{
			this.instrumentDialog.dismiss ( );
		}
	}
	
	/**
	 * showDialog runs first so that onCreateDialog has created loadingDialog before
	 * setLoadingCancelable sets it non-cancelable; otherwise the null check would skip it.
	 */
	final void showLoadingDialog ()
	{
		showDialog ( 3 );
		setLoadingCancelable ( false );
	}
	
	/**
	 * dismissDialog throws IllegalArgumentException when dialog 3 was never shown through
	 * showDialog; that case is logged and ignored.
	 */
	final void hideLoadingDialog ()
	{
		try
		{
			if ( ( this.loadingDialog != null ) && ( this.loadingDialog.isShowing ( ) ) )
			{
				dismissDialog ( 3 );
			}
		}
		catch ( IllegalArgumentException e )
		{
			Log.e ( "DrumKitActivity" , e.toString ( ) );
		}
	}
	
	/**
	 * Adds 1 to the dialog's progress; does nothing before dialog 3 has been created.
	 */
	final void incrementProgress ()
	{
		if ( this.loadingDialog != null )
		{
			int current = this.loadingDialog.getProgress ( );
			this.loadingDialog.setProgress ( current + 1 );
		}
	}
	
	/**
	 * Only in purchased builds where the instrument key exists. For type 767 the pack's preview
	 * bitmap is used, with its icon as fallback, and with no pack the key is left as it is; other
	 * types use the icon resource from InstrumentSoundManager.
	 */
	final void refreshInstrumentIcon ()
	{
		if ( ( this.sPurchased ) && ( this.instrumentKey != null ) )
		{
			int type = getInstrumentType ( );
			if ( type == 767 )
			{
				if ( this.instrumentPack != null )
				{
					Bitmap overlayBitmap = this.instrumentPack.getPreview ( );
					if ( overlayBitmap == null )
					{
						overlayBitmap = this.instrumentPack.getIcon ( );
					}
					this.instrumentKey.setImageBitmap ( overlayBitmap );
				}
			}
			else
			{
				int resId = InstrumentSoundManager.getIconResource ( type );
				this.instrumentKey.setImageResource ( resId );
			}
		}
	}
	
	/**
	 * Picks a random beat preset from 0 to beatNames.length-1. While the first-random flag is set,
	 * index 1 plays instead and the flag is cleared, so later plays are random.
	 */
	final void playRandomDemo ()
	{
		int category = 0;
		int position = BeatPresets.beatNames.length;
		Random generator = new Random ( );
		int random = generator.nextInt ( position );
		if ( AppSettings.isDrumkitFirstRandom ( this ) )
		{
			random = 1;
			AppSettings.clearDrumkitFirstRandom ( this );
		}
		playDemo ( category , random );
	}
	
	/**
	 * Wraps the pattern manager's map in a DrumPattern of version 1 with a timestamp title and
	 * key, then asks for a name before SavePatternClickListener saves it. An empty map stops with
	 * a toast. The map is assigned, not copied, so pad edits made while the dialog is open are
	 * part of what gets saved.
	 */
	final void savePattern ()
	{
		PatternManager manager = PatternManager.getInstance ( getApplicationContext ( ) );
		ConcurrentHashMap map = manager.patternMap;
		int data_size = map.size ( );
		if ( data_size == 0 )
		{
			Toast.makeText ( this , R.string.empty_pattern , Toast.LENGTH_SHORT ).show ( );
			return;
		}
		DrumPattern tune = new DrumPattern ( );
		tune.version = 1;
		tune.date = System.currentTimeMillis ( );
		// The title reads year.month.day-hour.minute.second followed by the AM/PM marker, and
		// starts out as the editable name.
		SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy.MM.dd-HH.mm.ss-aaa" );
		Date now = new Date ( );
		tune.title = formatter.format ( now );
		// The key is the millisecond timestamp written as a decimal string.
		tune.key = String.valueOf ( tune.date );
		tune.drumMode = 1;
		tune.recType = 1;
		tune.patterns = map;
		tune.metronome = 10;
		
		LinearLayout layout = ( LinearLayout ) LayoutInflater.from ( this ).inflate (
				R.layout.save_drum_tune_view , null );
		final EditText tuneNameEdit = ( EditText ) layout.findViewById ( R.id.tune_name_edit );
		tuneNameEdit.setText ( tune.title );
		AlertDialog dialog = new AlertDialog.Builder ( this ).setTitle ( R.string.save_as_text )
				.setView ( layout ).setPositiveButton ( R.string.ok ,
						new SavePatternClickListener ( this , tune , tuneNameEdit ) ).create ( );
		dialog.setOnDismissListener ( this );
		dialog.show ( );
	}
	
	/**
	 * Posts message 201 to uiHandler instead of acting directly, so the change is handled later on
	 * that handler's thread.
	 */
	public final void notifyPatternChanged ()
	{
		this.uiHandler.sendEmptyMessage ( 201 );
	}
	
	/**
	 * Acts only when no instrument is loaded (type 0) and the saved sound is 767. It looks up the
	 * saved plugin package; if the package is found it is loaded and the icon refreshed, otherwise
	 * type 514 is loaded and the pack cleared.
	 */
	@Override
	public final void refreshInstrumentImage ()
	{
		int type = getInstrumentType ( );
		if ( ( type == 0 ) && ( AppSettings.getLastDrumKitSound ( this ) == 767 ) )
		{
			String filepath = AppSettings.getLastDrumKitPluginSoundKey ( this );
			this.instrumentPack = pluginLoader.getPluginByPackage ( filepath );
			if ( this.instrumentPack != null )
			{
				if ( type != 767 )
				{
					loadPluginInstrument ( 767 , this.instrumentPack , this.uiHandler );
				}
				refreshInstrumentIcon ( );
			}
			else
			{
				loadInstrument ( 514 , this.uiHandler );
				this.instrumentPack = null;
			}
		}
	}
	
	public final void refreshPanel ()
	{
		if ( this.drumPanel != null )
		{
			this.drumPanel.refreshDrums ( );
		}
	}
	
	/**
	 * Maps sidebar ids onto the ids that handleMenuItem takes; the record item starts a recording
	 * from idle and otherwise stops through handleBackPress.
	 */
	@Override
	public final void handleMenuClick ( int menuId )
	{
		switch ( menuId )
		{
			case R.id.menu_demo :
				handleMenuItem ( 12 );
				break;
			case R.id.menu_instrument :
				handleMenuItem ( 10 );
				closeSidebar ( );
				break;
			case R.id.menu_record_sound :
				if ( this.playState == 3 )
				{
					showRecordOptions ( );
				}
				else
				{
					handleBackPress ( );
				}
				closeSidebar ( );
				break;
			case R.id.menu_record_list :
				handleMenuItem ( 8 );
				break;
			case R.id.menu_setting :
				handleMenuItem ( 6 );
				break;
			case R.id.menu_help :
				handleMenuItem ( 4 );
				break;
			default :
				break;
		}
	}
	
	/**
	 * Treats the launch intent as a successful recordings-list result (code 2), so its NAME and
	 * PATH extras open a file.
	 */
	protected final void handleLaunchIntent ( Intent intent )
	{
		if ( ( ! this.launchIntentHandled ) && ( intent != null ) )
		{
			handleActivityResult ( 2 , RESULT_OK , intent );
			this.launchIntentHandled = true;
		}
	}
	
	@Override
	public final boolean isMidiEnabled ()
	{
		return this.midiSink != null;
	}
	
	@Override
	public final DrumMachine getMidiSink ()
	{
		return this.midiSink;
	}
	
	/**
	 * MIDI devices came or went: the pads are redrawn.
	 */
	@Override
	public final void onDevicesChanged ( List < MidiDriver > devices )
	{
		refreshPanel ( );
	}
	
	/**
	 * True while player is the recording player that plays now.
	 */
	final boolean isPlayingRecord ( Object player )
	{
		return ( this.recordPlayer != null ) && ( this.recordPlayer == player );
	}
	
	final void addNoteToPanel ( NoteEvent note )
	{
		this.drumPanel.playNote ( note );
	}
	
	/**
	 * Only packs of type 767 are added, and only while the instrument dialog exists; each pack
	 * becomes one item built from its preview, icon, description and package name.
	 */
	@Override
	public final void onPluginLoaded ( PluginInfo pack )
	{
		if ( ( this.instrumentDialog != null ) && ( pack.getType ( ) == 767 ) )
		{
			Bitmap fg = pack.getPreview ( );
			Bitmap bg = pack.getIcon ( );
			Log.e ( "pack" , pack.getPackageName ( ) + "*******" );
			InstrumentItem item = new InstrumentItem ( fg , bg , pack.getDescription ( ) , pack.getPackageName ( ) );
			item.setInstrument ( pack );
			
			this.instrumentDialog.addItem ( item );
			this.instrumentDialog.refresh ( );
		}
	}
	
	/**
	 * Goes idle first, then saves under the given name: the drum-pad recorder saves and is
	 * dropped, or the sound recorder saves its file.
	 */
	public final void stopWithName ( String trackName )
	{
		this.playState = 3;
		if ( this.recordSource == 0 )
		{
			if ( this.currentRecorder != null )
			{
				this.currentRecorder.save ( trackName , "DrumPad" );
				this.currentRecorder = null;
			}
		}
		else if ( ( this.recordSource == 3 ) && ( this.soundRecorder != null ) )
		{
			this.soundRecorder.save ( trackName );
		}
	}
	
	final void setLoadingCancelable ( boolean flag )
	{
		if ( this.loadingDialog != null )
		{
			this.loadingDialog.setCancelable ( flag );
		}
	}
	
	/**
	 * The central dispatcher for menu ids, shared by the options menu (ids from keyCodes), the
	 * dialog list and the sidebar. It returns false for unknown ids so that onOptionsItemSelected
	 * passes them to the base class; request codes 1, 2 and 4 come back through onActivityResult.
	 */
	final boolean handleMenuItem ( int id )
	{
		switch ( id )
		{
			// Stops everything, switches layoutMode between 0 and 1, and rebinds the panel views
			// to the touch handler.
			case 2 :
				stopAll ( );
				if ( this.layoutMode == 1 )
				{
					if ( this.layoutMode != 0 )
					{
						this.layoutMode = 0;
						bindDrumPanels ( );
					}
				}
				else if ( this.layoutMode != 1 )
				{
					this.layoutMode = 1;
					bindDrumPanels ( );
				}
				break;
			case 4 :
				Intent helpIntent = new Intent ( getApplicationContext ( ) , HelpActivity.class );
				helpIntent.putExtra ( "type" , 2 );
				startActivityForResult ( helpIntent , 1 );
				break;
			case 6 :
				Intent intent = new Intent ( getApplicationContext ( ) , PreferenceSettings.class );
				startActivity ( intent );
				break;
			case 8 :
				// RECORD_INS_KEY 1 is passed to the list; its NAME and PATH result comes back as
				// request code 2.
				Intent listIntent = new Intent ( getApplicationContext ( ) , RecordingsListActivity.class );
				listIntent.putExtra ( "RECORD_INS_KEY" , 1 );
				startActivityForResult ( listIntent , 2 );
				break;
			case 7 :
				// Same toggle as the sidebar's record item: record from idle, otherwise stop.
				if ( this.playState == 3 )
				{
					showRecordOptions ( );
				}
				else
				{
					handleBackPress ( );
				}
				break;
			case 9 :
			{
				// Alternates between landscape and reverse landscape; below Froyo, landscape is
				// requested in both directions.
				if ( this.isNormalOrientation )
				{
					if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO )
					{
						setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
					}
					else
					{
						setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
					}
				}
				else
				{
					setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
				}
				this.isNormalOrientation = ! this.isNormalOrientation;
				break;
			}
			// A fresh dialog is built each time with the current type preselected; the packs are
			// loaded after it exists, since onPluginInfoLoaded adds items only while the
			// dialog is non-null.
			case 10 :
				if ( this.instrumentDialog != null )
				{
					this.instrumentDialog = null;
				}
				int instrumentType = getInstrumentType ( );
				this.instrumentDialog = new InstrumentDialog ( this , 767 , instrumentType );
				
				pluginLoader.loadPlugins ( this );
				
				this.instrumentDialog.setOnDismissListener ( this );
				this.instrumentDialog.setItemClickListener ( new InstrumentSelectListener ( this ) );
				VersionGuard.checkVersion ( this );
				this.instrumentDialog.show ( );
				break;
			case 3 :
				Intent learnModeIntent = new Intent ( getApplicationContext ( ) , LearnModeActivity.class );
				startActivity ( learnModeIntent );
				break;
			case 5 :
				Uri uri = Uri.parse ( "market://search?q=com.example.*" );
				Intent mintent = new Intent ( "android.intent.action.VIEW" , uri );
				startActivity ( mintent );
				break;
			case 11 :
				// Forces the playback bar on before the picker opens.
				AppSettings.setShowMp3Bar ( this , true );
				pickMusicFile ( );
				break;
			case 12 :
			{
				// The list returns category_position and pattern_position under request code 4.
				Intent i = new Intent ( this , DrumKitPatternListActivity.class );
				startActivityForResult ( i , 4 );
				break;
			}
			case 13 :
				// Same action as the bpm button.
				toggleMetronome ( );
				break;
			
			default :
				return false;
		}
		return true;
	}
	
	/**
	 * Starts only from idle and only when StorageUtils reports a root dir. Source 0 records pad
	 * touches with a KeyboardRecorder (state 1); source 3 records sound (state 4) and returns
	 * quietly if the sound recorder fails to start.
	 */
	public final void startRecording ( int recordSource )
	{
		if ( this.playState != 3 )
		{
			return;
		}
		if ( StorageUtils.getRootDir ( ) == null )
		{
			Toast.makeText ( this , R.string.sdcard_not_exist , Toast.LENGTH_SHORT ).show ( );
			return;
		}
		// Stored before starting, because stopAll, stopWithName and handleBackPress later branch
		// on it.
		this.recordSource = recordSource;
		if ( recordSource == 0 )
		{
			this.currentRecorder = new KeyboardRecorder ( this , true , false );
			this.currentRecorder.start ( );
			this.playState = 1;
		}
		else if ( recordSource == 3 )
		{
			if ( this.soundRecorder == null )
			{
				this.soundRecorder = new SoundRecorder ( this );
			}
			if ( ! this.soundRecorder.start ( 1 ) )
			{
				return;
			}
			this.playState = 4;
		}
		requestRecordAction ( 0 , 0 );
		if ( recordSource == 3 )
		{
			onDrumTuneStarted ( );
		}
		showStopKey ( );
		Toast.makeText ( this , R.string.record_start , Toast.LENGTH_SHORT ).show ( );
	}
	
	/**
	 * Always records pad touches and passes isMultiTrack to the recorder; the base class is called
	 * last, after playState is already 1.
	 */
	@Override
	protected final void startRecording ()
	{
		if ( this.playState != 3 )
		{
			return;
		}
		this.currentRecorder = new KeyboardRecorder ( this , true , this.isMultiTrack );
		this.currentRecorder.start ( );
		this.playState = 1;
		requestRecordAction ( 0 , 0 );
		showStopKey ( );
		Toast.makeText ( this , R.string.record_start , Toast.LENGTH_SHORT ).show ( );
		super.startRecording ( );
	}
	
	/**
	 * Handles only a multitrack take in state 1; otherwise it returns false without calling the
	 * base class. The state is set to idle before the recorder is stopped and saved with
	 * saveDefault.
	 */
	@Override
	protected final boolean stopRecording ()
	{
		boolean handled = false;
		if ( ( this.isMultiTrack ) && ( this.isTrackRecording ) && ( this.playState == 1 ) )
		{
			this.playState = 3;
			onTrackRecordingStopped ( );
			hideRecordingState ( );
			setupLeftKeys ( );
			AppSettings.setRecording ( this , false );
			this.currentRecorder.stop ( );
			// The take goes to the song editor's synth.
			this.currentRecorder.saveDefault ( );
			Toast.makeText ( this , R.string.recording_stop_prompt , Toast.LENGTH_SHORT ).show ( );
			handled = super.stopRecording ( );
		}
		return handled;
	}
	
	/**
	 * For saved type 767 this returns null and only starts pluginLoader.loadPlugins; other types are
	 * built directly with no pack.
	 */
	@Override
	protected final InstrumentPlayer createInstrument ()
	{
		InstrumentPlayer drumKit = null;
		int type = AppSettings.getLastDrumKitSound ( this );
		if ( type == 767 )
		{
			pluginLoader.loadPlugins ( this );
		}
		else
		{
			drumKit = InstrumentSoundManager.getInstance ( this ).createOrGetPlayer ( type , null , this.uiHandler );
		}
		
		return drumKit;
	}
	
	/**
	 * Also stops the metronome, which stopAll leaves running.
	 */
	@Override
	protected final void stopActiveRecording ()
	{
		stopAll ( );
		this.metronome.stop ( );
	}
	
	@Override
	protected void onActivityResult ( int requestCode , int resultCode , Intent data )
	{
		// This activity handles the result before the base class sees it.
		handleActivityResult ( requestCode , resultCode , data );
		super.onActivityResult ( requestCode , resultCode , data );
	}
	
	/**
	 * Routes the bpm controls (steps of 4) and the playback bar. Play/pause cycles through states:
	 * playing goes to paused, paused goes to playing with message 1 sent again, and stopped
	 * replays the last URI or opens the picker if there is none.
	 */
	@Override
	public void onClick ( View v )
	{
		switch ( v.getId ( ) )
		{
			case R.id.bpm_button :
				toggleMetronome ( );
				break;
			case R.id.bpm_plus :
				adjustBpm ( + 4 );
				break;
			case R.id.bpm_minus :
				adjustBpm ( - 4 );
				break;
			case R.id.playback_album_art :
				pickMusicFile ( );
				break;
			case R.id.playback_song_name :
				pickMusicFile ( );
				break;
			case R.id.playback_pause :
				if ( playbackState == 1 )
				{
					playbackState = 2;
					if ( playbackController == null )
					{
						playbackController = AudioPlayerEngine.getInstance ( playbackHandler );
					}
					playbackController.pause ( );
					playPauseView.setImageResource ( R.drawable.btn_play );
					playbackHandler.removeMessages ( 1 );
				}
				else if ( playbackState == 2 )
				{
					playbackState = 1;
					if ( playbackController == null )
					{
						playbackController = AudioPlayerEngine.getInstance ( playbackHandler );
					}
					playbackController.resume ( );
					playPauseView.setImageResource ( R.drawable.action_stop );
					playbackHandler.sendEmptyMessage ( 1 );
				}
				else if ( playbackState == 3 )
				{
					if ( playbackUri != null )
					{
						startPlaybackFromUri ( playbackUri );
					}
					else
					{
						pickMusicFile ( );
					}
				}
				break;
			case R.id.playback_stop :
				stopPlayback ( );
				break;
			default :
				break;
		}
	}
	
	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		// Order matters here: touchHandler must exist before bindDrumPanels hands it to the views,
		// and keys that depend on sPurchased or showExtraKeys are found and wired only when those
		// flags are set, so their fields stay null otherwise.
		super.onCreate ( savedInstanceState );
		setContentView ( R.layout.drumkit_layout );
		AppSettings.registerPrefsListener ( this , this );
		this.layoutMode = 0;
		this.touchHandler = new DrumTouchHandler ( this );
		DeviceManager.getInstance ( this ).setListener ( this );
		DrumPadSidebar sidebarView = new DrumPadSidebar ( this );
		setSidebarCotentView ( sidebarView );
		ImageView openSidebarKey = ( ImageView ) findViewById ( R.id.menu_key );
		openSidebarKey.setOnClickListener ( new MenuKeyClickListener ( this ) );
		// The random key is set up in every build; in purchased builds setupSecondLeftKey then
		// also shows the record key.
		setupRandomKey ( );
		if ( this.sPurchased )
		{
			this.instrumentKey = ( ( ImageView ) findViewById ( R.id.second_right_key ) );
			this.instrumentKey.setVisibility ( View.VISIBLE );
			this.instrumentKey.setOnClickListener ( new InstrumentKeyClickListener ( this ) );
			refreshInstrumentIcon ( );
		}
		setupSecondLeftKey ( );
		if ( this.showExtraKeys )
		{
			ImageView recordsListKey = ( ImageView ) findViewById ( R.id.third_left_key );
			recordsListKey.setImageResource ( R.drawable.records_list_icon );
			recordsListKey.setVisibility ( View.VISIBLE );
			recordsListKey.setOnClickListener ( new RecordsListKeyClickListener ( this ) );
		}
		if ( this.showExtraKeys )
		{
			boolean isMetronomeOn = AppSettings.isOpenMetronome ( getApplicationContext ( ) );
			this.metronomeKey = ( ImageView ) findViewById ( R.id.third_right_key );
			if ( isMetronomeOn )
			{
				this.metronomeKey.setImageResource ( R.drawable.metronome_on_icon );
			}
			else
			{
				this.metronomeKey.setImageResource ( R.drawable.metronome_off_icon );
			}
			this.metronomeKey.setVisibility ( View.VISIBLE );
			this.metronomeKey.setOnClickListener ( new MetronomeKeyClickListener ( this ) );
		}
		bindDrumPanels ( );
		bpmButtonView = ( MetronomeButtonView ) findViewById ( R.id.bpm_button );
		bpmButtonView.setOnClickListener ( this );
		// In unpurchased builds the bpm button is still wired but hidden.
		if ( ! sPurchased )
		{
			bpmButtonView.setVisibility ( View.GONE );
		}
		bpmPlusView = findViewById ( R.id.bpm_plus );
		bpmPlusView.setOnClickListener ( this );
		bpmMinusView = findViewById ( R.id.bpm_minus );
		bpmMinusView.setOnClickListener ( this );
		
		albumArtView = ( ImageView ) findViewById ( R.id.playback_album_art );
		albumArtView.setOnClickListener ( this );
		songNameView = ( TextView ) findViewById ( R.id.playback_song_name );
		songNameView.setOnClickListener ( this );
		playPauseView = ( ImageView ) findViewById ( R.id.playback_pause );
		playPauseView.setImageResource ( R.drawable.btn_play );
		playPauseView.setOnClickListener ( this );
		stopView = ( ImageView ) findViewById ( R.id.playback_stop );
		stopView.setOnClickListener ( this );
		progressBar = ( ProgressBar ) findViewById ( R.id.playback_progress_bar );
		progressBar.setProgress ( 0 );
		
		playbackHandler = new PlaybackHandler ( this );
		if ( this.isMultiTrack )
		{
			setupTrackMode ( );
		}
		// The shared metronome gets the sound player and is attached to the bpm button; onPause,
		// onResume and onDestroy pause, resume and release it.
		this.metronome = MetronomeController.getInstance ( this , this.soundPlayer );
		metronome.attach ( this , bpmButtonView );
		AppSettings.setLastInstrumentMode ( this , 512 );
		
	}
	
	/**
	 * Builds dialog 0 (menu list), 1 (record options) and 3 (loading spinner), and passes other
	 * ids to the base class; every dialog built here reports its dismissal back to this activity.
	 */
	@Override
	protected Dialog onCreateDialog ( int id )
	{
		Dialog dialog = null;
		switch ( id )
		{
			case 0 :
				ListView menuListView = new ListView ( this );
				drumMenuAdapter = createMenuAdapter ( this );
				menuListView.setAdapter ( drumMenuAdapter );
				menuListView.setOnItemClickListener ( new MenuItemClickListener ( this ) );
				AlertDialog.Builder menuBuilder = new AlertDialog.Builder ( this );
				menuBuilder.setView ( menuListView );
				dialog = menuBuilder.create ( );
				dialog.setOnDismissListener ( this );
				VersionGuard.checkVersion ( this );
				break;
			case 1 :
				int[] texts = new int[] {
						R.string.records_drum_animation ,
						R.string.records_sound ,
						R.string.save_pattern
				};
				int[] icons = new int[] {
						R.drawable.common_icon_glance_camcorder_on ,
						R.drawable.common_icon_glance_search_voice_on ,
						R.drawable.ic_menu_save
				};
				CustomDialog listDialog = new DialogBuilder ( this )
						.setMultiChoiceItems ( texts , icons , new RecordOptionClickListener ( this ) ).create ( );
				listDialog.setOnDismissListener ( this );
				VersionGuard.checkVersion ( this );
				dialog = listDialog;
				break;
			case 3 :
				this.loadingDialog = new ProgressDialog ( this );
				this.loadingDialog.setProgressStyle ( ProgressDialog.STYLE_SPINNER );
				this.loadingDialog.setMessage ( getText ( R.string.loading ) );
				this.loadingDialog.setOnDismissListener ( this );
				VersionGuard.checkVersion ( this );
				dialog = this.loadingDialog;
				break;
			default :
				dialog = super.onCreateDialog ( id );
				break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu ( Menu menu )
	{
		super.onCreateOptionsMenu ( menu );
		// Items go in group 1 with keyCodes as their ids, so a selected item's id goes straight
		// into handleMenuItem.
		for ( int i = 0 , count = iconIds.length; i < count; i ++ )
		{
			MenuItem item = menu.add ( 1 , keyCodes[ i ] , 0 , titleIds[ i ] );
			item.setIcon ( iconIds[ i ] );
		}
		return true;
	}
	
	@Override
	protected void onDestroy ( )
	{
		super.onDestroy ( );
		// Removes the pending guide runnable and dismisses the guide so neither touches the
		// destroyed activity, then releases the metronome, panel and pattern manager and unhooks
		// the listeners registered in onCreate.
		if ( ( this.randomKey != null ) && ( this.guideRunnable != null ) )
		{
			this.randomKey.removeCallbacks ( this.guideRunnable );
		}
		if ( this.randomPlayGuide != null )
		{
			this.randomPlayGuide.dismiss ( );
		}
		this.metronome.release ( );
		if ( this.drumPanel != null )
		{
			this.drumPanel.release ( );
			this.drumPanel = null;
		}
		DeviceManager.getInstance ( getApplicationContext ( ) ).setListener ( null );
		PatternManager.release ( );
		AppSettings.unregisterPrefsListener ( getApplicationContext ( ) , this );
		this.instrumentPack = null;
	}
	
	@Override
	public boolean onKeyDown ( int keyCode , KeyEvent event )
	{
		// While the sidebar is open, every key goes to the base class; otherwise back is consumed
		// only when handleBackPress stopped something.
		if ( this.sidebarOpen )
		{
			return super.onKeyDown ( keyCode , event );
		}
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			boolean backPress = handleBackPress ( );
			if ( backPress )
			{
				return true;
			}
		}
		return super.onKeyDown ( keyCode , event );
	}
	
	@Override
	public boolean onOptionsItemSelected ( MenuItem item )
	{
		int id = item.getItemId ( );
		boolean handled = handleMenuItem ( id );
		if ( handled )
		{
			return true;
		}
		return super.onOptionsItemSelected ( item );
	}
	
	@Override
	protected void onPause ( )
	{
		// Clears the pad grid and pauses the pattern manager; onResume resumes the manager but
		// does not refill the grid.
		super.onPause ( );
		this.metronome.pause ( );
		this.drumPanel.clearPattern ( );
		PatternManager.getInstance ( getApplicationContext ( ) ).pause ( );
	}
	
	/**
	 * Refreshes the menu dialog before each show: the layout entry follows layoutMode, the record
	 * entry follows playState, and the metronome entry follows the stored setting. indexOfKey
	 * returns 999 for ids not in keyCodes, and such entries are skipped.
	 */
	@Override
	protected void onPrepareDialog ( int id , Dialog dialog )
	{
		if ( id == 0 )
		{
			int layoutIndex = indexOfKey ( 2 );
			if ( layoutIndex != 999 )
			{
				MenuItem2 item = this.drumMenuAdapter.getItem ( layoutIndex );
				if ( this.layoutMode == 0 )
				{
					item.titleRes = R.string.menu_single;
				}
				else
				{
					item.titleRes = R.string.menu_double;
				}
			}
			int recordIndex = indexOfKey ( 7 );
			if ( recordIndex != 999 )
			{
				MenuItem2 item = this.drumMenuAdapter.getItem ( recordIndex );
				item.iconRes = this.playState == 3 ? R.drawable.record : R.drawable.menu_stop;
				item.titleRes = this.playState == 3 ? R.string.menu_rec : R.string.menu_stop;
			}
			int bpmIndex = indexOfKey ( 13 );
			if ( bpmIndex != 999 )
			{
				MenuItem2 item = this.drumMenuAdapter.getItem ( bpmIndex );
				if ( AppSettings.isOpenMetronome ( this ) )
				{
					item.iconRes = R.drawable.metronome_on;
					item.titleRes = R.string.menu_close_metronome;
				}
				else
				{
					item.iconRes = R.drawable.metronome_off;
					item.titleRes = R.string.menu_open_metronome;
				}
			}
			this.drumMenuAdapter.notifyDataSetChanged ( );
		}
		else
		{
			super.onPrepareDialog ( id , dialog );
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu ( Menu menu )
	{
		// Each update is wrapped, so an item that findItem does not return is skipped instead of
		// breaking the menu.
		try
		{
			MenuItem item = menu.findItem ( 2 );
			item.setTitle ( this.layoutMode == 0 ? R.string.menu_single : R.string.menu_double );
		}
		catch ( Exception localException )
		{
		}
		try
		{
			MenuItem item = menu.findItem ( 7 );
			item.setTitle ( this.playState == 3 ? R.string.menu_rec : R.string.menu_stop );
			item.setIcon ( this.playState == 3 ? R.drawable.record : R.drawable.menu_stop );
		}
		catch ( Exception localException )
		{
		}
		if ( AppSettings.isOpenMetronome ( this ) )
		{
			MenuItem item = menu.findItem ( 13 );
			item.setTitle ( R.string.menu_close_metronome );
			item.setIcon ( R.drawable.metronome_on );
		}
		else
		{
			MenuItem item = menu.findItem ( 13 );
			item.setTitle ( R.string.menu_open_metronome );
			item.setIcon ( R.drawable.metronome_off );
		}
		return super.onPrepareOptionsMenu ( menu );
	}
	
	@Override
	protected void onResume ( )
	{
		// Mirrors onPause, and also re-reads the instrument icon and the bar visibility, which may
		// have changed while the activity was away.
		super.onResume ( );
		PatternManager.getInstance ( getApplicationContext ( ) ).resume ( );
		refreshInstrumentIcon ( );
		updatePlaybackBarVisibility ( );
		this.metronome.resume ( );
	}
	
	@Override
	public void onSharedPreferenceChanged ( SharedPreferences sharedPreferences , String key )
	{
		// Only two keys matter here; OPEN_METRONOME changes the key icon only when the metronome
		// key was set up in onCreate.
		if ( key.equals ( "SHOWMP3BAR" ) )
		{
			updatePlaybackBarVisibility ( );
		}
		else if ( ( key.equals ( "OPEN_METRONOME" ) ) && ( this.metronomeKey != null ) )
		{
			if ( AppSettings.isOpenMetronome ( this ) )
			{
				this.metronomeKey.setImageResource ( R.drawable.metronome_on_icon );
			}
			else
			{
				this.metronomeKey.setImageResource ( R.drawable.metronome_off_icon );
			}
		}
	}
	
	@Override
	protected void onStop ( )
	{
		// Stops both the drum state and the music track whenever the activity leaves view.
		super.onStop ( );
		stopAll ( );
		stopPlayback ( );
	}
	
	/**
	 * Used by stopAll after a take playback stops: clears the player and recorder, restores the
	 * left key and clears the recording flag.
	 */
	public final void resetAfterPlayback ( )
	{
		this.playState = 3;
		this.recordPlayer = null;
		this.currentRecorder = null;
		hideRecordingState ( );
		setupLeftKeys ( );
		Toast.makeText ( this , R.string.playback_stop_prompt , Toast.LENGTH_SHORT ).show ( );
		AppSettings.setRecording ( this , false );
	}
}
