/*
 * Runs the bass instrument screen. It lays out a fretboard and a control bar, switches between
 * solo and chord modes with matching cropped backgrounds, and sends key, menu and sidebar presses
 * through handleMenuAction. Recording and playback share playState (0 idle, 1 playing a saved
 * recording, 2 recording) and recordMode (0 track recorder, 1 audio recorder). stopPlayback
 * unwinds either one and hands multi-track recording to stopRecording; onStop calls it so that
 * leaving the screen saves without asking. Sounds load asynchronously through loadInstrument or
 * the plugin loader, and results come back via handler. Chord lists persist as JSON through
 * saveChordsList and updateChordsList.
 */
package com.zaldavio.walkbandprem.bass;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.HelpActivity;
import com.zaldavio.walkbandprem.PreferenceSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.RecordingsListActivity;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.audio.AudioRecorder;
import com.zaldavio.walkbandprem.device.DeviceManager;
import com.zaldavio.walkbandprem.device.usb.UsbChangeListener;
import com.zaldavio.walkbandprem.drummachine.DisplayUtils;
import com.zaldavio.walkbandprem.integrity.PackageNameGuard;
import com.zaldavio.walkbandprem.integrity.VersionGuard;
import com.zaldavio.walkbandprem.metronome.MetronomeController;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.ReleaseEvent;
import com.zaldavio.walkbandprem.midi.util.ChordEventListener;
import com.zaldavio.walkbandprem.plugin.PluginCallback;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.plugin.PluginLoadListener;
import com.zaldavio.walkbandprem.plugin.PluginManager;
import com.zaldavio.walkbandprem.recording.PerfectPianoRecording;
import com.zaldavio.walkbandprem.recording.Recorder;
import com.zaldavio.walkbandprem.recording.TrackRecorder;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.ui.CircleProgressDialog;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.DialogBuilder;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;
import com.zaldavio.walkbandprem.ui.InstrumentItem;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BassActivity extends BaseInstrumentActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnTouchListener , UsbChangeListener, PluginCallback {

	/**
	 * Reads the stored metronome flag rather than the controller's state, so the icon follows
	 * whatever onSharedPreferenceChanged reports for the OPEN_METRONOME key.
	 */
	final void updateMetronomeIcon() {
		boolean metronome = AppSettings.isOpenMetronome(getApplicationContext());
		if (metronome) {
			metronomeIcon.setImageResource(R.drawable.metronome_on_icon);
		} else {
			metronomeIcon.setImageResource(R.drawable.metronome_off_icon);
		}
	}

	/**
	 * Changes the icon only when sPurchased is set and the view exists. For type 1279 the bitmap
	 * comes from selectedPlugin: its icon, or its preview if the icon is null, and nothing changes
	 * while no plugin is selected. Any other type maps to a resource id. The PackageNameGuard call
	 * runs on every invocation, purchased or not.
	 */
	final void updateInstrumentIcon() {
		if (sPurchased && instrumentIcon != null){
			int instrument = getInstrumentType();
			if(instrument == 1279) {
				if(selectedPlugin != null) {
					Bitmap normal = selectedPlugin.getIcon();
					if(normal == null) {
						normal = selectedPlugin.getPreview();
					}
					instrumentIcon.setImageBitmap(normal);
				}
			} else {
				int instrumentIcon = InstrumentSoundManager.getIconResource(instrument);
				this.instrumentIcon.setImageResource(instrumentIcon);
			}
		}
		PackageNameGuard.isValidPackage(this);
	}

	/**
	 * Pre-fills the name of the current session: the track recorder's name in mode 0, the audio
	 * file's name in mode 1. If that name is null, no dialog appears, so the recording keeps
	 * whatever name it already had.
	 */
	private void showSaveDialog() {
		LayoutInflater layoutInflater=LayoutInflater.from(this);
		LinearLayout myView = (LinearLayout) layoutInflater.inflate(R.layout.save_drum_tune_view, null);
		EditText textEntryView=(EditText)myView.findViewById(R.id.tune_name_edit) ;
		
		String old = null;
		if (recordMode == 0) {
			old = recordingSession.getName();
		} else if (recordMode == 1) {
			old = audioRecorder.getRecordingName();
		}
		if (old != null) {
			textEntryView.setText(old);
			
			new DialogBuilder(this).setMessage(R.string.save_as_text).setView(myView).
				setPositiveButton(R.string.ok, new SaveNameDialogListener(this,textEntryView)).
				setNegativeButton(R.string.cancel, new DialogOkListener(this)).setOnCancelListener(new DialogCancelListener(this)).create().show();
		}
	}

	/**
	 * Acts only on request code 2 with RESULT_OK and a non-null PATH extra. It builds a playback
	 * task, sets playState to 1 so that stopPlayback knows to stop it, swaps the record icon to
	 * stop, and forces solo mode for playback.
	 */
	private void onRecordingFileResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		
		if (requestCode == 2 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("PATH");
			if (path != null) {
				playbackTask = new PerfectPianoRecording();
				playbackTask.loadPlayer(this, path, recordingListener);
				playState = 1;
				requestRecordAction(1, 0);
				updateRecordButton(playState);

				setChordMode(false);
			}
		} 
	}
	

	/**
	 * Writes the list as UTF-8 JSON to the chords file. An empty list deletes the file instead, so
	 * the next updateChordsList falls back to the bundled default list. A null list or a null
	 * storage path does nothing. Write errors are only printed.
	 */
	public static void saveChordsList(ArrayList<Chords> list) {
        if(list != null) {
            int size = list.size();
            String filePath = StorageUtils.getBassChordsFile();
            if (filePath != null) {
            	if (size > 0) {
            		Gson gson = new Gson();
					String json = gson.toJson(list);
					FileOutputStream fos = null;
        			try {
						fos = new FileOutputStream(filePath);
						fos.write(json.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if(fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
            	} else {
                	File jsonFile=new File(filePath);
                	if(jsonFile.exists()) {
                		jsonFile.delete();
                	}
                }
            }
        }
    }
	
	/**
	 * chordMode must be assigned before createBackground runs, because that method reads it to
	 * decide which side of the bitmap to keep and which scale to update. The chosen mode is also
	 * stored in settings, and onCreate reads it back on the next launch.
	 */
	void setChordMode(boolean isChordMode) {
		chordMode = isChordMode;

		if (isChordMode) {
			modeIcon.setImageResource(R.drawable.chords_mode);
			
			contentView.setBackgroundDrawable(createBackground(R.drawable.bass_chords_mode_bg));
			cuttingStringText.setVisibility(View.VISIBLE);
		} else {
			modeIcon.setImageResource(R.drawable.solo_mode);
			contentView.setBackgroundDrawable(createBackground(R.drawable.bass_solo_mode_bg));
			cuttingStringText.setVisibility(View.GONE);
		}
		controlBar.setChordBarVisible(isChordMode);
		AppSettings.setBassPlayMode(getApplicationContext(), isChordMode);
	}

	private void setDialogCancelable(boolean cancelable) {
		if (loadingDialog != null) {
			loadingDialog.setCancelable(cancelable);
		}
	}

	/**
	 * Crops the background to the content area's aspect ratio. For example, with screenRatio 2.0
	 * and a 1600x700 bitmap, configWidth is 1400 and leftOffset is 200. Chord mode keeps the right
	 * 1400 px and sets chordsScale to 0.043*1600/1400 ≈ 0.0491. Solo mode keeps the left 1400 px
	 * and sets fretScale to 0.1719*1600/1400 ≈ 0.1965. An offset of 5 px or less, or a negative
	 * one, uses the whole bitmap and leaves both scales unchanged.
	 */
	private Drawable createBackground(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Drawable drawable = null;

        int configWidth = (int) (screenRatio * bitmapHeight);
        int leftOffset = bitmapWidth - configWidth;

        if (leftOffset > 5) {
            Bitmap newBitmap;
            if (chordMode) {
                newBitmap = Bitmap.createBitmap(bitmap, leftOffset, 0, configWidth, bitmapHeight);
                // update scale
                chordsScale = (0.043f * bitmapWidth) / configWidth;
            } else {
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, configWidth, bitmapHeight);
                // update scale
                fretScale = (0.1719f * bitmapWidth) / configWidth;
            }

            // The source bitmap is recycled once the cropped copy exists; the uncropped branch
            // below keeps using the original, so it is not recycled there.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            drawable = new BitmapDrawable(getResources(), newBitmap);
        } else {
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }
	
	/**
	 * Returns true whenever playback or recording was active, so onKeyDown can consume the back
	 * press instead of leaving the screen. isPaused true (from onStop or stopAndSave) saves under
	 * the existing name without a prompt; false opens the save dialog. Multi-track track recording
	 * returns stopRecording's result and skips this path.
	 */
	private boolean stopPlayback(boolean isPaused) {
		// release metronom
		if (countingIn) {
			hideRecordingState();
		}
		
		if (playState != 0) {
			if (isMultiTrack && isTrackRecording) {
				return stopRecording();
			} else {
				hideRecordingState();
				updateRecordButton(0);
				if (playState == 1) {
					playbackTask.stop();
					playbackTask = null;
					Toast.makeText(this, R.string.playback_stop_prompt, Toast.LENGTH_SHORT).show();
				} else if (playState == 2) {
					if (recordMode == 0) {
						// Device shutdown and detaching the fretboard's sink come before saving,
						// so no further notes reach the session while it is written.
						DeviceManager.getInstance(this).shutdownDevices();
						fretboard.detachEventSink();
						if (recordingSession != null) {
							if (isPaused) {
								recordingSession.save(recordingSession.getName(), "Bass");
							} else {
								showSaveDialog();
							}
						}
					} else if (recordMode == 1) {
						audioRecorder.stopRecording();
						if (audioRecorder != null) {
							if (isPaused) {
								audioRecorder.renameRecording(audioRecorder.getRecordingName());
							} else {
								showSaveDialog();
							}
						}
					}
					Toast.makeText(this, R.string.recording_stop_prompt, Toast.LENGTH_SHORT).show();
				}
				// The state is reset only after the branch above has read it to pick the stop
				// action.
				playState = 0;

				return true;
			}
		}
		return false;
	}

	/**
	 * States 1 and 2 look the same: both show the stop icon and set the recording flag, so one
	 * button ends either playback or recording.
	 */
	private void updateRecordButton(int state) {
		if (state == 2) {
			recordIcon.setImageResource(R.drawable.stop);
			AppSettings.setRecording(this, true);
		} else if (state == 0) {
			recordIcon.setImageResource(R.drawable.feature_record);
			AppSettings.setRecording(this, false);
		} else if (state == 1) {
			recordIcon.setImageResource(R.drawable.stop);
			AppSettings.setRecording(this, true);
		}
	}

	// Handles a recording picked from the list only once.
	static void handlePlaybackIntent(BassActivity activity, Intent intent) {
		// intentConsumed guards against replaying the same picked recording when this is called
		// again with the same intent. -1 is Android's RESULT_OK value, which onRecordingFileResult
		// requires.
		if (!activity.intentConsumed && intent != null) {
			activity.onRecordingFileResult(2, -1, intent);
			activity.intentConsumed = true;
		}
	}

	/**
	 * The checks are independent ifs, not else-ifs. A note-on plays the key index at its velocity;
	 * note-off and release events both call selectFret with their key index.
	 */
	static void dispatchMidiEvent(BassActivity activity, MidiEvent event) {
		if (event instanceof NoteOnEvent) {
			NoteOnEvent noteOn = (NoteOnEvent) event;
			activity.fretboard.playMidiNote(noteOn.keyIndex, noteOn.getVelocity());
		}
		if (event instanceof NoteOffEvent) {
			NoteOffEvent noteOff = (NoteOffEvent) event;
			activity.fretboard.selectFret(noteOff.keyIndex);
		}
		if (event instanceof ReleaseEvent) {
			ReleaseEvent release = (ReleaseEvent) event;
			activity.fretboard.selectFret(release.keyIndex);
		}
	}

	static void loadPlugin(BassActivity activity, PluginInfo plugin, Handler handler) {
		activity.loadPluginInstrument(1279, plugin, handler);
	}

	static void beginRecordAction(BassActivity activity, int action) {
		activity.requestRecordAction(action, 0);
	}

	static boolean stopAndSave(BassActivity activity) {
		return activity.stopPlayback(true);
	}

	/**
	 * showDialog(88) builds the dialog through onCreateDialog on first use. The progress is then
	 * reset to 0 and the dialog made non-cancelable until enableDialogCancel is called.
	 */
	static void showLoadingDialog(BassActivity activity) {
		activity.showDialog(88);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.setProgress(0);
		}
		activity.setDialogCancelable(false);
	}

	/**
	 * Adds one step per call; the caller decides how many steps make a full load.
	 */
	static void increaseLoadingProgress(BassActivity activity) {
		if (activity.loadingDialog != null) {
			int progress = activity.loadingDialog.getProgress();
			activity.loadingDialog.setProgress(progress + 1);
		}
	}

	static void dismissLoadingDialog(BassActivity activity) {
		try {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.dismissDialog(88);
			}
		} catch (IllegalArgumentException e) {
			// dialog was never shown through showDialog
		}
	}

	static void enableDialogCancel(BassActivity activity) {
		activity.setDialogCancelable(true);
	}

	/**
	 * In audio mode, dropping the session also deletes the recorded file; a track session is only
	 * released.
	 */
	static void clearRecordingSession(BassActivity activity) {
		activity.recordingSession = null;
		if (activity.recordMode == 1 && activity.audioRecorder != null) {
			activity.audioRecorder.deleteRecording();
		}
	}

	private ImageView modeIcon;
	private ImageView recordIcon;
	private ImageView recordsListIcon;
	private ImageView metronomeIcon;
	private ImageView instrumentIcon;
	private ImageView menuKey;
	private LinearLayout contentView;
	BassControlBarView controlBar;
	BassFretboardView fretboard;
	private TextView cuttingStringText;

	private int screenWidth;
	private int screenHeight;
	private int actionBarHeight;
	private int contentHeight;
	private float screenRatio;
	private int fretboardWidth;

	CircleProgressDialog loadingDialog;
	InstrumentDialog  instrumentDialog;
	PluginInfo selectedPlugin;
	
	/**
	 * 0 idle, 1 playing a recording chosen from the list, 2 recording; every start and stop path
	 * reads and writes this value.
	 */
	private int playState = 0;
	private PerfectPianoRecording playbackTask;
	/**
	 * 0 means recordingSession (a TrackRecorder) holds the take, 1 means audioRecorder does. It is
	 * set from selectedIndex when recording starts.
	 */
	int recordMode;
    int selectedIndex;
	AudioRecorder audioRecorder = null;

	/**
	 * chordMode, chordsList and the two scales are static, so every instance of this screen shares
	 * them, as does any code that reads them directly.
	 */
	static boolean chordMode;
	public static ArrayList<Chords> chordsList ;
	/**
	 * The defaults match the base factors in createBackground; they change only when that method
	 * crops the background.
	 */
	public static float fretScale = 0.1719f;
	public static float chordsScale = 0.043f;
	
	ClingPopup guideHelper;
	private Runnable guideRunnable;
	
	private MetronomeController metronome;
	
	Recorder recordingSession;
	
	Handler handler = new BassMessageHandler(this);
	/**
	 * Set after the first picked recording is handled, so handlePlaybackIntent runs it once.
	 */
	boolean intentConsumed = false;
	
	private final ChordEventListener recordingListener = new BassCallbackListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bass_layout);


        // The saved mode is read early, but the backgrounds that depend on it are only built by
        // setChordMode at the end of onCreate, after screenRatio is known.
        chordMode = AppSettings.isBassPlayMode(getApplicationContext());

		screenWidth = DisplayUtils.getScreenDimension(this, false);
		screenHeight = DisplayUtils.getScreenDimension(this, true);
		actionBarHeight = (int) getResources().getDimension(R.dimen.action_bar_height);
		contentHeight = screenHeight - actionBarHeight;
		fretboardWidth = screenWidth;
		// Width over content height (screen height minus the action bar) is the aspect ratio that
		// createBackground crops to.
		screenRatio = (float) fretboardWidth / (float) contentHeight;
		
        // An empty list is in place before any chord file is read, so readers never see null.
        chordsList = new ArrayList<Chords>();
		
		
		AppSettings.registerPrefsListener(this, this);
		
		metronome = MetronomeController.getInstance(this, soundPlayer);
		metronome.attach(this, null);
		
		DeviceManager.getInstance(this).setUsbListener(this);

		registerAppId("YOUR_APP_ID");
		
		modeIcon = (ImageView) findViewById(R.id.first_left_key);
		recordIcon = (ImageView) findViewById(R.id.second_left_key);
		recordsListIcon = (ImageView) findViewById(R.id.third_left_key);
		metronomeIcon = (ImageView) findViewById(R.id.third_right_key);
		instrumentIcon = (ImageView) findViewById(R.id.second_right_key);
		menuKey = (ImageView) findViewById(R.id.menu_key);
		// The record and instrument keys appear only when sPurchased is set; the extra keys depend
		// on showExtraKeys.
		if (sPurchased) {
			recordIcon.setVisibility(View.VISIBLE);
			recordIcon.setImageResource(R.drawable.feature_record);
			instrumentIcon.setVisibility(View.VISIBLE);
			instrumentIcon.setImageResource(R.drawable.acoustic_bass_icon);
		}
		if (showExtraKeys) {
			recordsListIcon.setVisibility(View.VISIBLE);
			recordsListIcon.setImageResource(R.drawable.records_list_icon);
			metronomeIcon.setVisibility(View.VISIBLE);
			
			updateMetronomeIcon();
		}
		
		KeyClickListener listener = new KeyClickListener(this);
		modeIcon.setOnClickListener(listener);
		recordIcon.setOnClickListener(listener);
		recordsListIcon.setOnClickListener(listener);
		metronomeIcon.setOnClickListener(listener);
		instrumentIcon.setOnClickListener(listener);
		menuKey.setOnClickListener(listener);
		ClingPopup.isShown(this, "bass_guide_key");
		// The guide is posted to the anchor view rather than shown at once, so it runs after the
		// view has been laid out; onDestroy removes the runnable if it is still pending.
		if ( !ClingPopup.isShown(this, "bass_guide_key") ) {
			// Show guide help
			View guidView = modeIcon;
			System.out.println("isShown: " + guideHelper);
			System.out.println("anchor :" + guidView.isShown());
			if ( guideHelper == null ) {
				guideRunnable =  new GuideShowRunnable(this, guidView);
				guidView.post(guideRunnable);
			}

		}
		setSidebarCotentView(new BassSidebarView(this));
		
		contentView = (LinearLayout)findViewById(R.id.bass_content_view);
		controlBar = (BassControlBarView) findViewById(R.id.control_bar_view);
		fretboard = (BassFretboardView) findViewById(R.id.fretboard_view);
		cuttingStringText = (TextView)findViewById(R.id.cutting_string);
		
		// The control bar needs the fretboard before setChordMode, which toggles the chord bar.
		controlBar.setFretboardView(fretboard);
		cuttingStringText.setOnTouchListener(this);
		fretboard.register();
		
		if (isMultiTrack) {
            setupTrackMode();
		}
		
		setChordMode(chordMode);
		handler.sendEmptyMessage(2);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
        case 88:
        	// Built once for id 88; later showDialog calls reuse it, which is why
        	// showLoadingDialog resets the progress each time.
        	loadingDialog = new CircleProgressDialog(this);
        	loadingDialog.reset();
        	loadingDialog.setMessage(getText(R.string.loading));
        	loadingDialog.setCancelable(false);
        	loadingDialog.setOnDismissListener(this);
        	VersionGuard.checkVersion(this);
        	return loadingDialog;
        default:
            return super.onCreateDialog(id);
     }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the metronome, fretboard, background, USB listener, pending guide and
		// preference listener, in that order; the popup and runnable checks handle the guide never
		// having been shown.
		metronome.release();
		
		if (fretboard != null) {
            fretboard.unregister();
			fretboard.destroy();
		}
	    
	    contentView.setBackgroundDrawable(null);
	    
	    DeviceManager.getInstance(this).setUsbListener(null);
	    
	    if(modeIcon != null && guideRunnable != null) {
	    	modeIcon.removeCallbacks(guideRunnable);
	    }
	    if(guideHelper != null) {
	    	guideHelper.dismiss();
	    }
	    
	    AppSettings.unregisterPrefsListener(getApplicationContext(), this);
	    selectedPlugin = null;
	}
        

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the chord library started from handleMenuAction(12); a successful
        // return switches to chord mode. Everything else goes to onRecordingFileResult, which
        // accepts only code 2.
        if (resultCode == RESULT_OK && requestCode == 5) {
			setChordMode(true);
			handler.sendEmptyMessage(2);
		} else {
			onRecordingFileResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(stopPlayback(false)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The fretboard's chords are set to null whenever the screen leaves the foreground.
		fretboard.setChords(null);
		metronome.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateInstrumentIcon();
		metronome.resume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		stopPlayback(true);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if(key.equals("OPEN_METRONOME")) {
			updateMetronomeIcon();
		 }
	}
	 
	//Cutting string button onTouch
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event so that the up or cancel of a press on the cutting-string
		// button still arrives. Holding the button silences all notes, and releasing it restores
		// the strings.
		switch(v.getId()) {
		case R.id.cutting_string:
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				fretboard.stopAllNotes();
			}
			else if(event.getAction() == MotionEvent.ACTION_UP) {
				fretboard.resumeAllStrings();
			} else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
				fretboard.resumeAllStrings();
			}
			break;
		}
		return true;
	}

	@Override
	public final void refreshInstrumentImage() {
		int instrument = getInstrumentType();
		if (instrument == 0 && AppSettings.getLastBassSound(this) == 1279) {
			String key = AppSettings
					.getLastBassPluginSoundKey(this);
			selectedPlugin = PluginManager
					.getInstance(this).getPluginByPackage(key);
			if (selectedPlugin != null) {
				if (instrument != 1279) {
					loadPluginInstrument(1279, selectedPlugin, handler);
				}
				updateInstrumentIcon();
			}
			else {
				loadInstrument(1025, handler);
				selectedPlugin = null;
			}
		}

	}

	@Override
	protected final void onAdjustFrame() {
		
	}

    /**
     * A fresh dialog is built on each call. Plugins arrive asynchronously through onPluginLoaded,
     * which adds them only while this dialog reference is non-null.
     */
    final void showInstrumentDialog() {
		if(instrumentDialog != null) {
			instrumentDialog = null;
		}
		instrumentDialog = new InstrumentDialog(this, 1279, getInstrumentType());
		pluginLoader.loadPlugins((PluginLoadListener) this);
		instrumentDialog.setOnDismissListener(this);
		instrumentDialog.setItemClickListener(new PluginItemClickListener(this));
		VersionGuard.checkVersion(this);
		instrumentDialog.show();
    }
	
	@Override
	public final void dismissInstrumentPicker() {
		hideInstrumentDialog();
	}

	@Override
	public final void onPluginLoaded(PluginInfo plugin) {
		if (instrumentDialog != null) {
			if(plugin.getType() == 1279) {
				Bitmap normal =plugin.getIcon();
				Bitmap checked=plugin.getPreview();
				String key = plugin.getPackageName();

				InstrumentItem item = new InstrumentItem(normal, checked, plugin.getDescription(), key);
				item.setInstrument(plugin);
				instrumentDialog.addItem(item);
				instrumentDialog.refresh();
			}
		}
	}

    final void hideInstrumentDialog() {
		if(instrumentDialog != null) {
			instrumentDialog.dismiss();
		}
    }
    
    /**
     * Reads the user's chords file if it exists, otherwise the bundled default asset. A parsed
     * list that is null or empty leaves the current chordsList in place. Message 4 is sent only
     * after a successful read; any exception skips it and is printed.
     */
    public final void updateChordsList() {
        String filePath = StorageUtils.getBassChordsFile();
        File lookupFile = null;
        if (filePath != null) {
            lookupFile = new File(filePath);
        }

        InputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            if (lookupFile != null && lookupFile.exists()) {
                fis = new FileInputStream(filePath);
            } else {
                fis = getAssets().open("basschords/default_chords_list.json");
            }
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
			int len;
			while((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
            String chordsJson = baos.toString("UTF-8").trim();
            Gson gson = new Gson();
            ArrayList<Chords> list = gson.fromJson(chordsJson, new ChordListTypeToken(this).getType());
            if (list != null && list.size() > 0) {
                chordsList = list;
            }
            handler.sendEmptyMessage(4);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
        	if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if(baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

	/**
	 * Returns false only for codes with no case. Code 10 is accepted but does nothing. The sidebar
	 * and the key click listener both reach their actions through here.
	 */
	final boolean handleMenuAction(int which) {
		boolean actionHandled = true;
		Intent intent;
		switch(which) {
		case 6:
			showInstrumentDialog();
			break;
		case 9:
			// When idle, recording needs a storage root. Multi-track mode goes straight to
			// requestRecordAction(0, 1); otherwise the user picks track or audio recording. Any
			// other state makes the same key stop with a save prompt.
			if (playState == 0) {
				String appPath = StorageUtils.getRootDir();
                if (appPath == null) {
			        Toast.makeText(this, R.string.sdcard_not_exist , Toast.LENGTH_SHORT).show();
			        break;
	            }
				
				if (isMultiTrack) {
					requestRecordAction(0, 1);
				} else {
					int[] recTypes = new int[] {R.string.records_menu_midi, R.string.records_menu_audio };
					int[] imageIds = new int[] { R.drawable.common_icon_glance_camcorder_on,
							R.drawable.common_icon_glance_search_voice_on };

                    DialogBuilder builder = new DialogBuilder(this);
                    Dialog dialog = builder.setMultiChoiceItems(recTypes, imageIds,
							new ModeChoiceListener(this)).show();
					dialog.setOnDismissListener(this);
					VersionGuard.checkVersion(this);
				}
			} else {
				stopPlayback(false);
			}
			break;
		case 4:
			Intent rintent = new Intent(this, RecordingsListActivity.class);
			rintent.putExtra("RECORD_INS_KEY", 7);
			startActivityForResult(rintent, 2);
			break;
		case 10:
			break;
        case 12:
            intent = new Intent(this,
                    BassChordsLibraryActivity.class);
            startActivityForResult(intent, 5);
            break;
		case 3:
			intent = new Intent(getApplicationContext(),
					PreferenceSettings.class);
			startActivity(intent);
			break;
		case 2:
			Uri uri = Uri.parse("market://search?q=pub:Example Publisher");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case 13:
			intent = new Intent(this, HelpActivity.class);
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		case 8:
			// Toggles by the stored flag, not the controller's state; the icon then updates
			// through the preference listener.
			if (AppSettings.isOpenMetronome(this)) {
				metronome.stop();
			} else {
				metronome.start();
			}
			break;
		case 11:
			if (AppSettings.isBassShowPressPoint(this)) {
				AppSettings.setBassShowPressPoint(this, false);
			} else {
				AppSettings.setBassShowPressPoint(this, true);
			}
			break;
		default:
		    actionHandled = false;
			break;
		}
		
		return actionHandled;
	}
	
	@Override
	public final void handleMenuClick(int itemId) {
		switch(itemId) {
		case R.id.menu_select_chord:
			handleMenuAction(12);
			closeSidebar();
            break;
		case R.id.menu_instrument:
			handleMenuAction(6);
			closeSidebar();
			break;
		case R.id.menu_record_list:
			handleMenuAction(4);
			break;
		case R.id.menu_record_sound:
			handleMenuAction(9);
			closeSidebar();
			break;
		case R.id.menu_setting:
			handleMenuAction(3);
			break;
		case R.id.menu_help:
			handleMenuAction(13);
			break;
		}
    }

	@Override
	protected final void startRecording() {
		// Only from idle. The recorder takes trackName and is attached to the fretboard, and to
		// connected devices if there are any. super.startRecording runs last, after playState is
		// 2.
		if (playState == 0) {
			TrackRecorder recorder = new TrackRecorder(this, isMultiTrack);
			recorder.setName(trackName);
			recorder.start();

			fretboard.attachTrack(recorder);

			DeviceManager deviceManager = DeviceManager.getInstance(this);
			if (deviceManager.hasConnectedDevices()) {
				deviceManager.setTrackFactory(recorder);
			}

			recordingSession = recorder;
			playState = 2;
			updateRecordButton(playState);
			Toast.makeText(this, R.string.record_start, Toast.LENGTH_SHORT).show();
			
			super.startRecording();
		}
	}

	@Override
	protected final boolean stopRecording() {
		boolean actionHandled = false;
		
		if (isMultiTrack && isTrackRecording) {
			if (playState == 2 && recordMode == 0) {
				playState = 0;
				// release metronom
				hideRecordingState();
				
				updateRecordButton(0);

				DeviceManager.getInstance(this).shutdownDevices();
				fretboard.detachEventSink();
				onTrackRecordingStopped();
				AppSettings.setRecording(this, false);
				recordingSession.saveDefault();
				
				Toast.makeText(this, R.string.recording_stop_prompt, Toast.LENGTH_SHORT).show();
				actionHandled = super.stopRecording();
			}
		}
		
		return actionHandled;
	}
	
	@Override
	protected final InstrumentPlayer createInstrument() {
	    int instrument = AppSettings.getLastBassSound(getApplicationContext());
	    
	    if (instrument == 1279) {
	        pluginLoader.loadPlugins((PluginLoadListener) this);
	    } else {
	    	loadInstrument(instrument, handler);
	    }
	    return null;
	}

	@Override
	public final void onUsbChanged() {
		// Registering the fretboard again lets a newly attached or detached USB device be picked
		// up.
		if (fretboard != null) {
            fretboard.register();
		}
	}

	@Override
	protected final void refreshViews() {
		updateInstrumentIcon();
	}

	/** The picked plugin failed to unpack its sounds. */
	@Override
	public final void onInstallFailed() {
		handler.sendEmptyMessage(6);
	}

	/** The picked plugin has unpacked its sounds: load them. */
	@Override
	public final void onPluginDisconnected() {
		onInstrumentChanged();
	}

	@Override
	public final void onInstrumentChanged() {
		handler.sendEmptyMessage(201);
	}

	@Override
	public final void onRecordAction(int which) {
		// Any pending count-in ends here, whichever action follows.
		countingIn = false;

        switch (which) {
		case 0:
			int type = selectedIndex;
			if (playState == 0) {
				boolean startRecord = true;
			    String appPath = StorageUtils.getRootDir();
                if (appPath == null) {
			        Toast.makeText(this, R.string.sdcard_not_exist , Toast.LENGTH_SHORT).show();
			        return;
	            }
	            // playState becomes 2 before the recorder starts; if the audio recorder fails to
	            // start, it returns to 0 and the button is left unchanged. Track recording (type
	            // 0) is treated as started.
	            playState = 2;
	            recordMode = type;
				if (type == 0) {
	                TrackRecorder recorder = new TrackRecorder(this, isMultiTrack);
					recorder.start();

					fretboard.attachTrack(recorder);

					DeviceManager deviceManager = DeviceManager.getInstance(this);
					if (deviceManager.hasConnectedDevices()) {
						deviceManager.setTrackFactory(recorder);
					}

					recordingSession = recorder;
				} else if (type == 1) {
					if (audioRecorder == null) {
						audioRecorder = new AudioRecorder(this);
					}
					startRecord = audioRecorder.startRecording(7);
				}
				if (startRecord) {
					updateRecordButton(playState);

					Toast.makeText(this, R.string.record_start, Toast.LENGTH_SHORT).show();
				} else {
					playState = 0;
				}
				
			}
			break;
		case 1:
			// Action 1 is the multi-track entry, which goes through startRecording and its
			// playState guard.
			startRecording();
			break;
		default:
			break;
		}
		
	}
}
