/*
 * Runs the main piano screen: it picks a single, double or relative two-keyboard layout from the
 * saved keyboard mode, wires the toolbar keys and the sidebar, and routes menu ids, dialogs,
 * device changes and preference changes into one set of handlers. Recording and playback share two
 * fields, recordState and recordSource. startRecording moves the idle state 3 to 1 or 4, and
 * handleResult moves it to 2 for playback. stopRecording either discards the take, opens a save
 * dialog or stops playback, and stopRecordingAndSave, resetRecordState and restoreAfterPlayback
 * set the state back to 3. Every layout switch sets keyboardMode, calls setContentView and then
 * setupViews, so the keyboard fields are rebound to the new layout's views.
 */
package com.zaldavio.walkbandprem;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.zaldavio.walkbandprem.device.DeviceManager;
import com.zaldavio.walkbandprem.integrity.VersionGuard;
import com.zaldavio.walkbandprem.device.DeviceListener;
import com.zaldavio.walkbandprem.device.MidiDriver;
import com.zaldavio.walkbandprem.audio.AudioRecorder;
import com.zaldavio.walkbandprem.learn.LearnModeActivity;
import com.zaldavio.walkbandprem.keyboard.DialogClickListener;
import com.zaldavio.walkbandprem.keyboard.GuideDismissListener;
import com.zaldavio.walkbandprem.keyboard.InputConfirmListener;
import com.zaldavio.walkbandprem.keyboard.ItemSelectListener;
import com.zaldavio.walkbandprem.keyboard.KeyBitmapCache;
import com.zaldavio.walkbandprem.keyboard.KeyboardBase;
import com.zaldavio.walkbandprem.keyboard.KeyboardGuideListener;
import com.zaldavio.walkbandprem.keyboard.KeyboardSidebar;
import com.zaldavio.walkbandprem.keyboard.MenuButtonClickListener;
import com.zaldavio.walkbandprem.keyboard.MenuItem2;
import com.zaldavio.walkbandprem.keyboard.MenuItemAdapter;
import com.zaldavio.walkbandprem.keyboard.ModeChoiceListener;
import com.zaldavio.walkbandprem.keyboard.ModeMenuItemClickListener;
import com.zaldavio.walkbandprem.keyboard.PlaybackListener;
import com.zaldavio.walkbandprem.keyboard.PluginItemClickListener;
import com.zaldavio.walkbandprem.keyboard.SecondToolbarClickListener;
import com.zaldavio.walkbandprem.keyboard.ToolbarClickListener;
import com.zaldavio.walkbandprem.keyboard.TrackPlayer;
import com.zaldavio.walkbandprem.keyboard.WindowHandler;
import com.zaldavio.walkbandprem.metronome.MetronomeController;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.plugin.PluginManager;
import com.zaldavio.walkbandprem.recording.MidiRecording;
import com.zaldavio.walkbandprem.recording.PerfectPianoRecording;
import com.zaldavio.walkbandprem.recording.PianoStatus;
import com.zaldavio.walkbandprem.recording.Recorder;
import com.zaldavio.walkbandprem.recording.RecordingLoader;
import com.zaldavio.walkbandprem.recording.TrackRecorder;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.CustomDialog;
import com.zaldavio.walkbandprem.ui.DialogBuilder;
import com.zaldavio.walkbandprem.ui.InstrumentDialog;
import com.zaldavio.walkbandprem.ui.InstrumentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a preference listener and as the device manager's listener in onCreate; both
 * registrations are removed in onDestroy.
 */
public class MainWindow extends BaseInstrumentActivity implements SharedPreferences.OnSharedPreferenceChangeListener,DeviceListener,MainCallbacks {
   /**
    * Parallel to MENU_TITLES and menuItemIds: index i of each array describes the same menu entry,
    * so all three must keep the same length and order.
    */
   private static final int[] MENU_ICONS = {R.drawable.ic_action_instrument, R.drawable.record, R.drawable.ic_recordslist, R.drawable.metronome_off, R.drawable.menu_keyboard_lock, R.drawable.settings, R.drawable.ic_menu_help};
   private static final int[] MENU_TITLES = {R.string.menu_instrument, R.string.menu_rec,
			R.string.menu_rec_list, R.string.menu_open_metronome,
			R.string.is_lock, R.string.menu_settings, R.string.menu_help};
   /**
    * Action ids passed to handleMenuAction, in menu order: 10 instrument, 7 record, 8 recordings
    * list, 11 metronome, 12 keyboard lock, 6 settings, 4 help. They are also the options menu item
    * ids.
    */
   public static final int[] menuItemIds = new int[]{10, 7, 8, 11, 12, 6, 4};
   private PianoView piano;
   private PianoView secondaryPiano;
   /**
    * Model of the first piano; setupViews sets it to channel 1, and playNote sends every event not
    * meant for the second keyboard here.
    */
   public KeyboardBase primaryKeyboard;
   /**
    * Model of the second piano on channel 2; it is assigned only when keyboardMode is 2 or 3.
    */
   private KeyboardBase secondaryKeyboard;
   ImageView firstLeftKey;
   private ImageView secondRightKey;
   private MetronomeController metronome;
   public PluginInfo savedPlugin;
   public InstrumentDialog instrumentDialog;
   /**
    * Posted to firstLeftKey by setupFirstLeftKey; only the most recently posted task is kept here,
    * and that is the one onDestroy removes.
    */
   private Runnable keyRefreshTask;
	/**
	 * Which recorder the current take uses: 0 is the MidiRecording, 3 the audio drum tune
	 * recorder, 4 the TrackRecorder fed by the keyboards and devices. startRecording sets it
	 * before the take starts.
	 */
	public int recordSource = 3;
	/**
	 * Created on the first audio recording and then reused for later ones.
	 */
	private AudioRecorder drumTuneRecorder = null;
	/**
	 * 1 single keyboard, 2 double, 3 relative; onCreate forces any value other than 2 or 3 to 1.
	 */
	public int keyboardMode = 1;
	/** 录音器 */
	public Recorder recorder;
	/**
	 * The recording loaded by handleResult; restoreAfterPlayback clears it.
	 */
	public PerfectPianoRecording playback;
	/**
	 * Set only for event-based recordings, whose perfectPiano flag is true.
	 */
	TrackPlayer playbackController;
	private ImageView secondLeftKey = null;
	private ImageView thirdRightKey = null;
	/** 1 recording, 2 playing back, 3 idle, 4 recording a drum tune */
	private int recordState = 3;
	/**
	 * Flipped by menu action 9 each time it changes the requested orientation.
	 */
	private boolean portraitMode = true;
	/**
	 * Created by onCreateDialog(3); it stays null until that dialog has been shown once.
	 */
	ProgressDialog loadingDialog = null;
	public Handler handler = new WindowHandler(this);
	/**
	 * Makes handleIntent act on at most one intent per activity instance.
	 */
	private boolean intentHandled = false;
	/**
	 * Stays non-null after the guide is first shown, which keeps showKeyboardModeGuide from
	 * opening a second one.
	 */
	public ClingPopup guideDialog;
   /**
    * Built by onCreateDialog(0) and updated in place by onPrepareDialog(0) before each showing.
    */
   MenuItemAdapter adapter;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The superclass fields used below, such as isMultiTrack and soundPlayer, are read only
      // after super.onCreate has run.
      super.onCreate(savedInstanceState);
      // The key bitmaps are loaded before any layout is inflated; onDestroy releases them.
      KeyBitmapCache.load(getResources());
      this.keyboardMode = AppSettings.getKeyBoardMode(this);
      this.recordState = 3;
      // Relative mode is refused in multi-track mode: there mode 3 fails both tests, takes the
      // main layout and is stored as 1.
      if(!isMultiTrack && this.keyboardMode == 3) {
         this.setContentView(R.layout.double_relative_layout);
      } else if(this.keyboardMode == 2) {
         this.setContentView(R.layout.double_layout);
      } else {
         this.setContentView(R.layout.main);
         this.keyboardMode = 1;
      }

      // From here on onSharedPreferenceChanged receives the metronome and keyboard lock changes.
      AppSettings.registerPrefsListener(this, this);
      this.metronome = MetronomeController.getInstance(this, soundPlayer);
      DeviceManager.getInstance(this).setListener(this);
      // setupViews looks up views in the layout just set, so it must run after setContentView.
      this.setupViews();
      this.metronome.attach(this, null);
      AppSettings.setLastInstrumentMode(this, 256);
   }

   private void setupViews() {
      // The keyboards of the layout being replaced stop listening to settings and MIDI input.
      if(this.primaryKeyboard != null) {
         this.primaryKeyboard.save();
      }
      if(this.secondaryKeyboard != null) {
         this.secondaryKeyboard.save();
      }
      // Each call builds a new sidebar for the freshly inflated layout.
      this.setSidebarCotentView(new KeyboardSidebar(this));
      ((ImageView)this.findViewById(R.id.menu_key)).setOnClickListener(new MenuButtonClickListener(this));
      this.setupFirstLeftKey();
      // The second right key exists only for purchased builds and shows the current instrument's
      // icon.
      if(sPurchased) {
         this.secondRightKey = (ImageView)this.findViewById(R.id.second_right_key);
         this.secondRightKey.setVisibility(View.VISIBLE);
         this.secondRightKey.setOnClickListener(new ToolbarClickListener(this));
         // Sets the icon right away instead of waiting for onResume.
         this.refreshSecondRightKey();
      }

      // Does nothing unless purchased; in that case it overwrites any stop icon that updateStopKey
      // had set on this key.
      this.setupSecondLeftKey();
      // Both extra keys depend on the same flag; the metronome key takes its first icon from the
      // saved setting.
      if(showExtraKeys) {
         ImageView imageview = (ImageView)this.findViewById(R.id.third_left_key);
         imageview.setImageResource(R.drawable.records_list_icon);
         imageview.setVisibility(View.VISIBLE);
         imageview.setOnClickListener(new ThirdLeftKeyListener(this));
      }

      if(showExtraKeys) {
         boolean isOpen = AppSettings.isOpenMetronome(this.getApplicationContext());
         this.thirdRightKey = (ImageView)this.findViewById(R.id.third_right_key);
         this.thirdRightKey.setImageResource(isOpen?R.drawable.metronome_on_icon:R.drawable.metronome_off_icon);
         this.thirdRightKey.setVisibility(View.VISIBLE);
         this.thirdRightKey.setOnClickListener(new ThirdRightKeyListener(this));
      }

      if(isMultiTrack) {
         this.setupTrackMode();
      }

      // The piano view id is the same in all three layouts, so the first keyboard is found the
      // same way in every mode.
      this.piano = (PianoView)this.findViewById(R.id.piano);
      this.primaryKeyboard = this.piano.pianoModel;
      // Channel numbers are what playNote uses to route recorded events between the two keyboards.
      this.primaryKeyboard.setChannel(1);
      this.primaryKeyboard.hide();
      // secondaryKeyboard and secondaryPiano are assigned only when there are two keyboards. In
      // single mode they keep whatever was set before, so callers check keyboardMode before using
      // them.
      if(this.keyboardMode >= 2) {
         this.secondaryPiano = (PianoView)this.findViewById(R.id.piano2);
         this.secondaryKeyboard = this.secondaryPiano.pianoModel;
         this.secondaryKeyboard.setChannel(2);
      }

   }

   private void setupFirstLeftKey() {
      this.firstLeftKey = (ImageView)this.findViewById(R.id.first_left_key);
      // Example: mode 1 shows the single icon, mode 2 the double icon, and any other value (mode
      // 3) the relative icon.
      this.firstLeftKey.setImageResource(this.keyboardMode == 1?R.drawable.piano_single_mode:(this.keyboardMode == 2?R.drawable.piano_double_mode:R.drawable.piano_relative_mode));
      // A new task is built and posted on each call, so after a layout switch it runs again
      // against the new key view.
      this.keyRefreshTask = new FirstLeftKeyRunnable(this);
      this.firstLeftKey.post(this.keyRefreshTask);
      this.firstLeftKey.setOnClickListener(new FirstLeftKeyClickListener(this));
   }

   /**
    * Puts back the key that updateStopKey turned into a stop button: the second left key when
    * purchased, the first left key otherwise.
    */
   private void refreshKeyViews() {
      if(sPurchased){
         setupSecondLeftKey();
      } else {
         setupFirstLeftKey();
      }

   }

   private void updateStopKey() {
      // While idle (state 3) nothing changes; in any other state the record key becomes a stop key
      // and the settings flag marks a recording in progress.
      if(this.recordState != 3) {
         Object object;
         if(sPurchased) {
            object = this.secondLeftKey;
         } else {
            object = this.firstLeftKey;
         }

         if(object != null) {
            ((ImageView)object).setImageResource(R.drawable.stop);
            ((ImageView)object).setOnClickListener(new StopKeyClickListener(this));
            AppSettings.setRecording(this, true);
         }
      }

   }

   public final void switchToDoubleMode() {
      // keyboardMode is set first because setupViews reads it to decide whether to bind the second
      // piano.
      this.keyboardMode = 2;
      this.setContentView(R.layout.double_layout);
      this.setupViews();
   }

   public final void switchToRelativeMode() {
      // This call is skipped below API 9.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      // Same order as the other switches: mode, then layout, then view setup.
      this.keyboardMode = 3;
      this.setContentView(R.layout.double_relative_layout);
      this.setupViews();
   }

   public final void switchToSingleMode() {
      this.keyboardMode = 1;
      this.setContentView(R.layout.main);
      this.setupViews();
   }

   private void showRecordMenu() {
      // Multi-track mode records a track straight away, without offering a choice.
      if(isMultiTrack) {
         this.startRecording();
      } else {
         int[] nameIds;
         int[] iconIds;
         // The third choice is offered only while a MIDI device is connected; ModeChoiceListener
         // receives the position picked in a list of two or three entries.
         if(DeviceManager.getInstance(this).hasConnectedDevices()) {
            nameIds = new int[]{R.string.records_animation, R.string.records_sound, R.string.records_animation_mul_track};
            iconIds = new int[]{R.drawable.common_icon_glance_camcorder_on, R.drawable.common_icon_glance_search_voice_on, R.drawable.common_icon_glance_camcorder_on};
         } else {
            nameIds = new int[]{R.string.records_animation, R.string.records_sound};
            iconIds = new int[]{R.drawable.common_icon_glance_camcorder_on, R.drawable.common_icon_glance_search_voice_on};
         }

         (new DialogBuilder(this)).setMultiChoiceItems(nameIds, iconIds, new ModeChoiceListener(this)).show().setOnDismissListener(this);
         VersionGuard.checkVersion(this);
      }

   }

   private void setupSecondLeftKey() {
      if(sPurchased) {
         this.secondLeftKey = (ImageView)this.findViewById(R.id.second_left_key);
         this.secondLeftKey.setVisibility(View.VISIBLE);
         this.secondLeftKey.setImageResource(R.drawable.feature_record);
         this.secondLeftKey.setOnClickListener(new SecondToolbarClickListener(this));
      }

   }

   private void handleResult(int requestCode, int resultCode, Intent data) {
      // Request code 2 is the recordings list opened by action 8; handleIntent also comes through
      // here with the same code.
      if(requestCode == 2 && resultCode == RESULT_OK) {
         String recordName = data.getStringExtra("NAME");
         String recordPath = data.getStringExtra("PATH");
         int keyCount;
         // A new recording is loaded only while idle, so a result that arrives during a recording
         // or playback is ignored.
         if(recordName != null && recordPath != null && this.recordState == 3) {
            this.playback = RecordingLoader.loadRecording(recordName, recordPath);
            if(this.playback != null) {
               PianoStatus layout = this.playback.settings;
               if(layout != null) {
                  // A stored width of 0 means no width was saved: example, width 0 with a
                  // preference of 61 keys gives keyCount 61, and width 88 gives 88.
                  if(layout.pianoWidth == 0) {
                     keyCount = AppSettings.getKeysNumber(this);
                  } else {
                     keyCount = layout.pianoWidth;
                  }

                  // The mode switch rebuilds the views first, so setKeyRange works on the
                  // keyboards of the new layout; any mode other than 1 or 2 becomes relative.
                  if(layout.pianoMode == 1) {
                     this.switchToSingleMode();
                     this.primaryKeyboard.setKeyRange(layout.piano1Left, keyCount);
                  } else if(layout.pianoMode == 2) {
                     this.switchToDoubleMode();
                     this.primaryKeyboard.setKeyRange(layout.piano1Left, keyCount);
                     this.secondaryKeyboard.setKeyRange(layout.piano2Left, keyCount);
                  } else {
                     this.switchToRelativeMode();
                     this.primaryKeyboard.setKeyRange(layout.piano1Left, keyCount);
                     this.secondaryKeyboard.setKeyRange(layout.piano2Left, keyCount);
                  }
               }

               // Event-based recordings are replayed through TrackPlayer; others are played
               // from the file at recordPath, with a completion listener.
               if(this.playback.perfectPiano) {
                  this.playbackController = new TrackPlayer(this);
                  this.playbackController.start();
               } else {
                  this.playback.loadPlayer(this, recordPath, new PlaybackListener(this, (byte)0));
               }

               // State 2 marks playback, so updateStopKey turns the record key into a stop key.
               this.recordState = 2;
               this.requestRecordAction(1, 0);
               this.updateStopKey();
            }
         }
      }

   }

   /**
    * showDialog creates the dialog before setProgressCancelable runs, so loadingDialog is already
    * set when the second call reaches it.
    */
   public static void showLoadingDialog(MainWindow window) {
      window.showDialog(3);
      window.setProgressCancelable(false);
   }

   public static void showKeyboardModeGuide(MainWindow window, View view) {
      if(view != null && view.isShown() && window.guideDialog == null
            && !ClingPopup.isShown(window, "keyboard_mode_guide_key")) {
         window.guideDialog = new ClingPopup(window);
         window.guideDialog.showAt(view, window.getString(R.string.keyboards_switch_mode_guide));
         window.guideDialog.setDismissListener(new GuideDismissListener(window));
         window.guideDialog.buttonListener = new KeyboardGuideListener(window);
      }
   }

   /**
    * Builds one entry per icon, pairing icon i with title i.
    */
   private static MenuItemAdapter createMenuAdapter(Context context) {
      List<MenuItem2> list = new ArrayList<MenuItem2>();
      int size = MainWindow.MENU_ICONS.length;

      for(int i = 0; i < size; ++i) {
         list.add(new MenuItem2(MENU_ICONS[i], MENU_TITLES[i]));
      }

      return new MenuItemAdapter(context, list);
   }

   /**
    * Adds one step to the loading dialog each call; before the dialog exists the call does
    * nothing.
    */
   public static void incrementLoadingProgress(MainWindow window) {
      if(window.loadingDialog != null) {
         int progress = window.loadingDialog.getProgress();
         window.loadingDialog.setProgress(progress + 1);
      }
   }

   public static void dismissLoadingDialog(MainWindow window) {
      // dismissDialog(3) is reached only after the dialog was created and is showing, since
      // dismissing an id that was never shown fails in Android.
      if(window.loadingDialog != null && window.loadingDialog.isShowing()) {
         window.dismissDialog(3);
      }
   }

   /**
    * Linear search of menuItemIds that returns 999 when the id is absent; example, 7 gives index 1
    * and 11 gives index 3.
    */
   private static int indexOfMenuId(int menuId) {
      int length = MainWindow.menuItemIds.length;
      int i = 999;

      for(int j = 0; j < length; ++j) {
         if(menuId == MainWindow.menuItemIds[j]) {
            i = j;
            break;
         }
      }

      return i;
   }

   public static void showModeDialog(MainWindow window) {
      window.showDialog(4);
   }

   public static void dismissInstrumentDialog(MainWindow window) {
      if(window.instrumentDialog != null) {
         window.instrumentDialog.dismiss();
      }
   }

   public static void dismissMenuDialog(MainWindow window) {
      window.dismissDialog(0);
   }

   public static void dismissModeDialog(MainWindow window) {
      window.dismissDialog(4);
   }

   /**
    * Drops the recorder without saving. The multi-track recorder is detached from the device and the
    * keyboards; the drum tune recorder is reset, and only when it was the last source used.
    */
   public final void resetRecordState() {
      this.recordState = 3;
      this.recorder = null;
      // Only the track recorder attached itself to the device manager and the keyboards, so only
      // source 4 undoes that.
      if(this.recordSource == 4) {
         DeviceManager.getInstance(this).shutdownDevices();
         this.primaryKeyboard.show();
         if(this.keyboardMode != 1) {
            this.secondaryKeyboard.show();
         }
      }
      // Deletes the audio file of the unsaved drum tune.
      if(this.recordSource == 3 && this.drumTuneRecorder != null) {
         this.drumTuneRecorder.deleteRecording();
      }

   }

   /**
    * For a keyboard plugin, the key shows its preview, or its icon when there is no preview. If
    * savedPlugin is null the icon is left as it was.
    */
   final void refreshSecondRightKey() {
      if(sPurchased && this.secondRightKey != null) {
         int instrument = getInstrumentType();
         Bitmap icon;
         // 511 is the keyboard plugin sound; every other type gets its icon from the sound
         // manager.
         if(instrument == 511) {
            if(this.savedPlugin != null) {
               icon = this.savedPlugin.getPreview();
               if(icon == null) {
                  icon = this.savedPlugin.getIcon();
               }

               this.secondRightKey.setImageBitmap(icon);
            }
         } else {
            int iconRes = InstrumentSoundManager.getIconResource(instrument);
            this.secondRightKey.setImageResource(iconRes);
         }
      }

   }

   /**
    * Plays one recorded event on the keyboard it was recorded from: channel 2 is the second
    * keyboard, when there is one.
    */
   public final void playNote(NoteEvent event) {
      // In single mode channel 2 events fall through to the first keyboard, since the second one
      // is not bound then.
      if(event.getChannel() == 2 && this.keyboardMode != 1) {
         this.secondaryKeyboard.bindTrack(event);
      } else {
         this.primaryKeyboard.bindTrack(event);
      }
   }

   /** Devices came or went: the first keyboard takes the MIDI input again. */
   @Override
   public final void onDevicesChanged(List<MidiDriver> devices) {
      this.refreshPiano();
   }

   @Override
   public final int getKeyboardMode() {
      return this.keyboardMode;
   }

   @Override
   public final boolean isRecording() {
      // An audio drum tune recording (state 4) does not count here, because it has no Recorder.
      return this.recordState == 1 && this.recorder != null;
   }

   @Override
   public final void onPluginDisconnected() {
      // The handler receives code 201, the same code onInstallFailed sends after clearing the
      // plugin.
      this.handler.sendEmptyMessage(201);
   }

   /** The plugin could not unpack its samples: code 201 with no plugin only closes the dialog. */
   @Override
   public final void onInstallFailed() {
      this.savedPlugin = null;
      this.handler.sendEmptyMessage(201);
   }

   /** All plugins are loaded: the saved plugin sound is restored. */
   @Override
   public final void refreshInstrumentImage() {
      this.restoreSavedPlugin();
   }

   @Override
   public final void restoreSavedPlugin() {
      // The saved plugin is restored only when the current instrument type is 0 and the last saved
      // sound is the plugin type 511.
      int instrument = this.getInstrumentType();
      if(instrument == 0) {
         int savedInstrument = AppSettings.getLastKeyboardSound(this);
         if(savedInstrument == 511) {
            String pluginKey = AppSettings.getLastKeyboardPluginSoundKey(this);
            this.savedPlugin = PluginManager.getInstance(this).getPluginByPackage(pluginKey);
            // Example: if the package stored under the saved key is no longer found, the built-in
            // sound 258 is loaded and savedPlugin stays null.
            if(this.savedPlugin != null) {
               if(instrument != 511) {
                  this.loadPluginInstrument(511, this.savedPlugin, this.handler);
               }

               this.refreshSecondRightKey();
            } else {
               this.loadInstrument(258, this.handler);
               this.savedPlugin = null;
            }
         }
      }

   }

   @Override
   public final void refreshPiano() {
      if(this.primaryKeyboard != null) {
         this.primaryKeyboard.hide();
      }

   }

   @Override
   public final Recorder getRecorder() {
      return this.recorder;
   }

	@Override
	public final void handleMenuClick(int itemId) {
		// Sidebar ids map onto the action ids of menuItemIds: instrument 10, recordings list 8,
		// settings 6 and help 4; ids not listed are ignored.
		switch (itemId) {
		case com.zaldavio.walkbandprem.R.id.menu_instrument:
			this.handleMenuAction(menuItemIds[0]);
			this.closeSidebar();
			return;
		case com.zaldavio.walkbandprem.R.id.menu_record_sound:
			// While idle this offers the record choices; otherwise it stops without discarding,
			// which leads to the save dialog or stops playback.
			if (this.recordState == 3) {
				this.showRecordMenu();
			} else {
				this.stopRecording(false);
			}

			// Only the instrument and record entries close the sidebar here.
			this.closeSidebar();
			return;
		case com.zaldavio.walkbandprem.R.id.menu_record_list:
			this.handleMenuAction(menuItemIds[2]);
			return;
		case com.zaldavio.walkbandprem.R.id.menu_setting:
			this.handleMenuAction(menuItemIds[5]);
			return;
		case com.zaldavio.walkbandprem.R.id.menu_help:
			this.handleMenuAction(menuItemIds[6]);
			return;
		}
	}

	public final void handleIntent(Intent intent) {
		// The intent is treated like a recordings list result, so it starts playback only when it
		// carries NAME and PATH extras; the flag is set even when nothing was loaded.
		if (!this.intentHandled && intent != null) {
			this.handleResult(2, RESULT_OK, intent);
			this.intentHandled = true;
		}
	}

   @Override
   public final void onPluginLoaded(PluginInfo sheet) {
      // Only keyboard plugins (type 511) are added, and only while the instrument dialog exists.
      if(this.instrumentDialog != null && sheet.getType() == 511) {
         Bitmap thumbnail = sheet.getPreview();
         Bitmap defaultIcon = sheet.getIcon();
         String path = sheet.getPackageName();
         InstrumentItem entry = new InstrumentItem(thumbnail, defaultIcon, sheet.getDescription(), path);
         entry.setInstrument(sheet);
         this.instrumentDialog.addItem(entry);
         this.instrumentDialog.refresh();
      }

   }

   /**
    * Sets the state to idle, then saves the take under the given name in the way that fits its
    * source.
    */
   public final void stopRecordingAndSave(String name) {
      this.recordState = 3;
      if(this.recordSource == 0) {
         if(this.recorder != null) {
            // The MIDI take is saved under the "Keyboards" group and the recorder reference is
            // dropped.
            this.recorder.save(name, "Keyboards");
            this.recorder = null;
         }
      } else if(this.recordSource == 3) {
         if(this.drumTuneRecorder != null) {
            // The audio file already exists, so saving it only gives it the chosen name.
            this.drumTuneRecorder.renameRecording(name);
         }
      } else if(this.recordSource == 4) {
         // The track recorder is detached from the devices and the keyboards are shown again
         // before the take is saved.
         DeviceManager.getInstance(this).shutdownDevices();
         this.primaryKeyboard.show();
         if(this.keyboardMode != 1) {
            this.secondaryKeyboard.show();
         }

         if(this.recorder != null) {
            this.recorder.save(name, "Keyboards");
            this.recorder = null;
         }
      }

   }

   /**
    * Returns true when a recording or playback stop was handled here, which onKeyDown uses to
    * consume Back; with discard set it returns false even after stopping a take.
    */
   public final boolean stopRecording(boolean discard) {
      boolean handled = true;
      if(this.recordState == 1 || this.recordState == 4) {
         // A multi-track take is always ended through the track path, whatever the discard flag
         // is.
         if(isMultiTrack && isTrackRecording) {
            handled = this.stopRecording();
         } else if(discard) {
            handled = false;
            if(this.recordState == 1 || this.recordState == 4) {
               this.recordState = 3;
               if(this.recordSource == 0) {
                  if(this.recorder != null) {
                     this.recorder.stop();
                     this.recorder = null;
                  }
               } else if(this.recordSource == 3) {
                  if(this.drumTuneRecorder != null) {
                     this.drumTuneRecorder.stopRecording();
                  }
               } else if(this.recordSource == 4) {
                  DeviceManager.getInstance(this).shutdownDevices();
                  this.primaryKeyboard.show();
                  if(this.keyboardMode != 1) {
                     this.secondaryKeyboard.show();
                  }

                  if(this.recorder != null) {
                     this.recorder.stop();
                     this.recorder = null;
                  }
               }

               this.hideRecordingState();
               // Only an audio drum tune has a separate stop notification.
               if(this.recordSource == 3) {
                  this.onDrumTuneStopped();
               }

               this.refreshKeyViews();
               AppSettings.setRecording(this, false);
               Toast.makeText(this, R.string.recording_stop_prompt, Toast.LENGTH_SHORT).show();
            }
         } else {
            // Save path: the recording UI is reset first, then the user is asked for a name.
            this.hideRecordingState();
            if(this.recordSource == 3) {
               this.onDrumTuneStopped();
            }

            this.refreshKeyViews();
            AppSettings.setRecording(this, false);
            Toast.makeText(this, R.string.recording_stop_prompt, Toast.LENGTH_SHORT).show();
            // The audio recorder is stopped before its file name is read for the dialog below.
            if(this.recordSource == 3) {
               this.drumTuneRecorder.stopRecording();
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.save_drum_tune_view, null);
            EditText nameEdit = (EditText)layout.findViewById(R.id.tune_name_edit);
            String fileName = null;
            // Example: source 0 or 4 takes the recorder's name and source 3 the audio file's name;
            // when the name is null no dialog is shown.
            if(this.recordSource == 0 || this.recordSource == 4) {
               fileName = this.recorder.getName();
            } else if(this.recordSource == 3) {
               fileName = this.drumTuneRecorder.getRecordingName();
            }

            // This path leaves recordState unchanged; stopRecordingAndSave and resetRecordState
            // are the methods here that set it back to idle.
            if(fileName != null) {
               nameEdit.setText(fileName);
               (new DialogBuilder(this)).setTitle(R.string.save_as_text).setView(layout).setPositiveButton(new InputConfirmListener(this, nameEdit)).setNegativeButton(new DialogClickListener(this)).setNeutralButton(new DialogClickListener(this)).show().setOnDismissListener(this);
            }
         }
      } else if(this.recordState == 2) {
         AppSettings.setRecording(this, false);
         if(this.recordState == 2 && this.playback != null) {
            // Event-based recordings are stopped through their TrackPlayer, others through the
            // loaded player.
            if(this.playback.perfectPiano && this.playbackController != null) {
               this.playbackController.stop();
            } else {
               this.playback.stop();
            }
         }
      } else {
         handled = false;
      }

      return handled;
   }

   public final void setProgressCancelable(boolean cancelable) {
      if(this.loadingDialog != null) {
         this.loadingDialog.setCancelable(cancelable);
      }

   }

   /**
    * Returns false only for ids it does not know, so onOptionsItemSelected can pass them to the
    * superclass.
    */
   public final boolean handleMenuAction(int actionId) {
      boolean flag = true;
      Intent intent;
      switch (actionId) {
          case 2:
              // A running take is discarded before the mode dialog opens, because a mode switch
              // rebuilds the keyboards.
              this.stopRecording(true);
              this.showDialog(4);
              break;
          case 3:
              this.startActivity(new Intent(this.getApplicationContext(), LearnModeActivity.class));
              break;
          case 4:
              intent = new Intent(this.getApplicationContext(), HelpActivity.class);
              intent.putExtra("type", 1);
              // Request code 1 is the help screen; handleResult acts only on code 2.
              this.startActivityForResult(intent, 1);
              break;
          case 5:
              final Uri uri = Uri.parse("market://search?q=com.zaldavio.*");
              this.startActivity(new Intent("android.intent.action.VIEW", uri));
              break;
          case 6:
              this.startActivity(new Intent(this.getApplicationContext(), PreferenceSettings.class));
              break;
          case 7:
              // Same toggle as the sidebar record entry: start when idle, stop otherwise.
              if (this.recordState == 3) {
                  this.showRecordMenu();
                  break;
              }
              this.stopRecording(false);
              break;
          case 8:
              intent = new Intent(this.getApplicationContext(), RecordingsListActivity.class);
              intent.putExtra("RECORD_INS_KEY", 0);
              // The chosen recording comes back through onActivityResult with request code 2.
              this.startActivityForResult(intent, 2);
              break;
          case 9:
              // Example: the first use, with portraitMode true, asks for reverse landscape on API
              // 8 and up and for plain landscape below; the next use asks for landscape.
              if (this.portraitMode) {
                  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                  } else {
                      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                  }
              } else {
                  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                  } else {
                      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                  }
              }
              this.portraitMode = !this.portraitMode;
              break;
          case 10:
              if (this.instrumentDialog != null) {
                  this.instrumentDialog = null;
              }
              // The dialog is assigned before loadPlugins, since onPluginLoaded adds items only
              // while instrumentDialog is non-null.
              this.instrumentDialog = new InstrumentDialog(this, 511, this.getInstrumentType());
              this.pluginLoader.loadPlugins(this);
              this.instrumentDialog.setOnDismissListener(this);
              this.instrumentDialog.setItemClickListener(new PluginItemClickListener(this));
              VersionGuard.checkVersion(this);
              this.instrumentDialog.show();
              break;
          case 11:
              // The current setting decides the action: an open metronome is stopped, a closed one
              // started.
              if (AppSettings.isOpenMetronome(this)) {
                  this.metronome.stop();
                  break;
              }
              this.metronome.start();
              break;
          case 12:
              // The new value reaches onSharedPreferenceChanged, which updates the piano
              // navigators.
              if (AppSettings.isKeyboardLock(this)) {
                  AppSettings.setKeyboardLock(this, false);
                  break;
              }
              AppSettings.setKeyboardLock(this, true);
              break;
          default:
              flag = false;
              break;
      }
      return flag;
   }

	public final void startRecording(int source) {
		// Only an idle window starts a take; a call during a recording or playback is ignored.
		if (this.recordState != 3) {
			return;
		}

		// Without a storage root nothing changes except the toast, and recordSource is left as it
		// was.
		if (StorageUtils.getRootDir() == null) {
			Toast.makeText(this, R.string.sdcard_not_exist,
					Toast.LENGTH_SHORT).show();
		} else {
			this.recordSource = source;
			if (source == 0) {
				// In single mode the second keyboard's first key is passed as 0.
				if (this.keyboardMode == 1) {
					this.recorder = new MidiRecording(this,
							this.primaryKeyboard.getFirstKey(), 0,
							this.keyboardMode);
				} else {
					this.recorder = new MidiRecording(this,
							this.primaryKeyboard.getFirstKey(),
							this.secondaryKeyboard.getFirstKey(),
							this.keyboardMode);
				}

				this.recorder.start();
				this.recordState = 1;
			} else if (source == 3) {
				if (this.drumTuneRecorder == null) {
					this.drumTuneRecorder = new AudioRecorder(this);
				}

				// If the audio recorder cannot start, the method returns with the state still
				// idle, though recordSource already holds 3.
				if (!this.drumTuneRecorder.startRecording(0)) {
					return;
				}

				this.recordState = 4;
			} else if (source == 4) {
				// Both keyboards and the device manager write their events into the same track
				// recorder.
				TrackRecorder eventRecorder = new TrackRecorder(this, isMultiTrack);
				eventRecorder.start();
				this.primaryKeyboard.onResultReady(eventRecorder);
				if (this.keyboardMode != 1) {
					this.secondaryKeyboard.onResultReady(eventRecorder);
				}

				DeviceManager.getInstance(this).setTrackFactory(eventRecorder);
				this.recorder = eventRecorder;
				this.recordState = 1;
			}

			// Action 0 is the start request; handleResult uses 1 when playback begins.
			this.requestRecordAction(0, 0);
			if (source == 3) {
				this.onDrumTuneStarted();
			}

			this.updateStopKey();
			Toast.makeText(this, R.string.record_start, Toast.LENGTH_SHORT)
					.show();
		}
	}

   @Override
   protected final void startRecording() {
      // super.startRecording starts the song before the keyboards add their instrument events:
      // a track drops events while the song is stopped.
      TrackRecorder eventRecorder = new TrackRecorder(this, isMultiTrack);
      // trackName comes from the superclass and names the new track.
      eventRecorder.setName(trackName);
      eventRecorder.start();
      super.startRecording();
      this.primaryKeyboard.onResultReady(eventRecorder);
      if(this.keyboardMode != 1) {
         this.secondaryKeyboard.onResultReady(eventRecorder);
      }

      DeviceManager.getInstance(this).setTrackFactory(eventRecorder);
      this.recorder = eventRecorder;
      this.recordState = 1;
      this.requestRecordAction(0, 0);
      this.updateStopKey();
      Toast.makeText(this, R.string.record_start, Toast.LENGTH_SHORT).show();
   }

   @Override
   protected final boolean stopRecording() {
      boolean stopped = false;
      // Acts only on a running multi-track take; every other state returns false with nothing
      // changed.
      if(isMultiTrack && isTrackRecording && this.recordState == 1) {
         this.recordState = 3;
         this.hideRecordingState();
         this.refreshKeyViews();
         // Devices and keyboards are detached before the recorder is stopped, so no event arrives
         // after stop.
         DeviceManager.getInstance(this).shutdownDevices();
         this.primaryKeyboard.show();
         if(this.keyboardMode != 1) {
            this.secondaryKeyboard.show();
         }

         this.onTrackRecordingStopped();
         AppSettings.setRecording(this, false);
         this.recorder.stop();
         // The take goes to the song editor's synth.
         this.recorder.saveDefault();
         Toast.makeText(this, R.string.recording_stop_prompt, Toast.LENGTH_SHORT).show();
         // The superclass result becomes this method's result, and through it
         // stopRecording(boolean)'s result.
         stopped = super.stopRecording();
      }

      return stopped;
   }

   @Override
   protected final InstrumentPlayer createInstrument() {
      int instrument = AppSettings.getLastKeyboardSound(this);
      InstrumentPlayer model = null;
      // For the saved plugin sound (511) the plugins are loaded and null is returned;
      // restoreSavedPlugin loads that sound once they are (refreshInstrumentImage).
      if(instrument == 511) {
         this.pluginLoader.loadPlugins(this);
      } else {
         model = InstrumentSoundManager.getInstance(this).createOrGetPlayer(instrument, null, this.handler);
      }

      return model;
   }

   @Override
   protected final void stopActiveRecording() {
      // Always discards: no save dialog is offered.
      this.stopRecording(true);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The result is handled here before the superclass sees it.
      this.handleResult(requestCode, resultCode, data);
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Object dialog;
      // Android calls this once per id and then calls onPrepareDialog before each showing, so
      // changing entries are set there, not here.
      switch(id) {
      case 0:
         ListView listView = new ListView(this);
         // The adapter is kept in a field so that onPrepareDialog can change its entries later.
         this.adapter = createMenuAdapter(this);
         listView.setAdapter(this.adapter);
         listView.setOnItemClickListener(new ItemSelectListener(this));
         DialogBuilder builder = new DialogBuilder(this);
         builder.setView(listView);
         CustomDialog menuDialog = builder.create();
         dialog = menuDialog;
         menuDialog.setOnDismissListener(this);
         VersionGuard.checkVersion(this);
         break;
      case 1:
      case 2:
      default:
         dialog = super.onCreateDialog(id);
         break;
      case 3:
         this.loadingDialog = new ProgressDialog(this);
         // Style 0 is the spinner style of ProgressDialog.
         this.loadingDialog.setProgressStyle(0);
         this.loadingDialog.setMessage(this.getText(R.string.loading));
         VersionGuard.checkVersion(this);
         this.loadingDialog.setOnDismissListener(this);
         dialog = this.loadingDialog;
         break;
      case 4:
         ListView view = new ListView(this);
         List<MenuItem2> list = new ArrayList<MenuItem2>();
         list.add(new MenuItem2(R.drawable.keyboard_single_row_icon, R.string.single_row_mode));
         list.add(new MenuItem2(R.drawable.keyboard_double_row_icon, R.string.dual_row_mode));
         // Multi-track mode leaves out the relative entry, matching the rule in onCreate.
         if(!isMultiTrack) {
            list.add(new MenuItem2(R.drawable.keyboard_two_row_icon, R.string.two_people_mode));
         }
         view.setAdapter(new MenuItemAdapter(this, list));
         view.setOnItemClickListener(new ModeMenuItemClickListener(this));
         DialogBuilder dlg = new DialogBuilder(this);
         dlg.setView(view);
         CustomDialog modeDialog = dlg.create();
         dialog = modeDialog;
         modeDialog.setOnDismissListener(this);
         VersionGuard.checkVersion(this);
      }

      return (Dialog)dialog;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      int count = MENU_ICONS.length;

      for(int menuIndex = 0; menuIndex < count; ++menuIndex) {
         // Every item is in group 1 with order 0, so the items keep the order in which they are
         // added.
         menu.add(1, menuItemIds[menuIndex], 0, MENU_TITLES[menuIndex]).setIcon(MENU_ICONS[menuIndex]);
      }

      return true;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The posted key task is removed so it cannot run after the activity is gone.
      if(this.firstLeftKey != null && this.keyRefreshTask != null) {
         this.firstLeftKey.removeCallbacks(this.keyRefreshTask);
      }

      if(this.guideDialog != null) {
         this.guideDialog.dismiss();
      }

      this.metronome.release();
      KeyBitmapCache.release();
      DeviceManager.getInstance(this).setListener(null);
      // Both keyboards save their state; the second one is saved only if it was ever bound.
      if(this.primaryKeyboard != null) {
         this.primaryKeyboard.save();
      }
      if(this.secondaryKeyboard != null) {
         this.secondaryKeyboard.save();
      }

      AppSettings.unregisterPrefsListener(this.getApplicationContext(), this);
      this.savedPlugin = null;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // While the sidebar is open, Back always goes to the superclass.
      // Otherwise Back is consumed only when stopRecording(false) reports that it handled a stop.
      boolean passToSuper = this.sidebarOpen || keyCode != KeyEvent.KEYCODE_BACK || !this.stopRecording(false);
      // Example: Back during playback stops it and returns true; Back while idle goes to the
      // superclass.
      return passToSuper?super.onKeyDown(keyCode, event):true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Option item ids are the menuItemIds values, so they map directly onto handleMenuAction.
      boolean handled = this.handleMenuAction(item.getItemId());
      return handled?true:super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Paired with metronome.resume in onResume.
      this.metronome.pause();
   }

   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      // Only the menu dialog (id 0) is updated here; other ids go to the superclass.
      if(id == 0) {
         // The mode entry is updated only when id 2 is present in menuItemIds.
         int modeIndex = indexOfMenuId(2);
         if(modeIndex != 999) {
            MenuItem2 modeEntry = this.adapter.getItem(modeIndex);
            int modeTitle;
            if(this.keyboardMode == 2) {
               modeTitle = R.string.menu_single;
            } else {
               modeTitle = R.string.menu_double;
            }

            modeEntry.titleRes = modeTitle;
         }

         // Example: while recording (state 1) the record entry at index 1 shows the stop icon and
         // title; while idle it shows record.
         int recordIndex = indexOfMenuId(7);
         if(recordIndex != 999) {
            MenuItem2 recordEntry = this.adapter.getItem(recordIndex);
            int recordIcon;
            if(this.recordState != 3) {
               recordIcon = R.drawable.menu_stop;
            } else {
               recordIcon = R.drawable.record;
            }

            recordEntry.iconRes = recordIcon;
            int recordTitle;
            if(this.recordState != 3) {
               recordTitle = R.string.menu_stop;
            } else {
               recordTitle = R.string.menu_rec;
            }

            recordEntry.titleRes = recordTitle;
         }

         int metronomeIndex = indexOfMenuId(11);
         if(metronomeIndex != 999) {
            MenuItem2 metronomeEntry = this.adapter.getItem(metronomeIndex);
            if(AppSettings.isOpenMetronome(this)) {
               metronomeEntry.iconRes = R.drawable.metronome_on;
               metronomeEntry.titleRes = R.string.menu_close_metronome;
            } else {
               metronomeEntry.iconRes = R.drawable.metronome_off;
               metronomeEntry.titleRes = R.string.menu_open_metronome;
            }
         }

         // The entries were changed in place, so the list is told to redraw.
         this.adapter.notifyDataSetChanged();
      } else {
         super.onPrepareDialog(id, dialog);
      }

   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // Each item is updated inside its own try, so a missing item or a failure in one block does
      // not stop the others.
      try {
         int modeTitle;
         if(this.keyboardMode == 2) {
            modeTitle = R.string.menu_single;
         } else {
            modeTitle = R.string.menu_double;
         }

         menu.findItem(2).setTitle(modeTitle);
      } catch (Exception e) {
         ;
      }

      try {
         boolean locked = AppSettings.isKeyboardLock(this);
         int lockTitle;
         if(locked) {
            lockTitle = R.string.menu_keyboard_locked;
         } else {
            lockTitle = R.string.menu_keyboard_unlocked;
         }

         menu.findItem(12).setTitle(lockTitle);
      } catch (Exception e) {
         ;
      }

      try {
         int recordTitle;
         if(this.recordState != 3) {
            recordTitle = R.string.menu_stop;
         } else {
            recordTitle = R.string.menu_rec;
         }

         int recordIcon;
         if(this.recordState != 3) {
            recordIcon = R.drawable.menu_stop;
         } else {
            recordIcon = R.drawable.record;
         }

         menu.findItem(7).setTitle(recordTitle).setIcon(recordIcon);
      } catch (Exception e) {
         ;
      }

      try {
         if(AppSettings.isOpenMetronome(this)) {
            menu.findItem(11).setTitle(R.string.menu_close_metronome).setIcon(R.drawable.metronome_on);
         } else {
            menu.findItem(11).setTitle(R.string.menu_open_metronome).setIcon(R.drawable.metronome_off);
         }
      } catch (Exception e) {
         ;
      }

      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   protected void onResume() {
      super.onResume();
      int instrument = AppSettings.getLastKeyboardSound(this);
      // The sound 257 is reloaded on every resume; other saved sounds are left as they are.
      if(instrument == 257) {
         this.loadInstrument(instrument, this.handler);
      }

      // The instrument may have changed while another screen was in front, so the icon is
      // refreshed.
      this.refreshSecondRightKey();
      this.metronome.resume();
   }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
      // Only two keys matter here: the metronome key icon follows OPEN_METRONOME, and the piano
      // navigators follow keyboard_lock.
      if("OPEN_METRONOME".equals(key)) {
         if(this.thirdRightKey != null) {
            int iconRes;
            if(AppSettings.isOpenMetronome(this)) {
               iconRes = R.drawable.metronome_on_icon;
            } else {
               iconRes = R.drawable.metronome_off_icon;
            }

            this.thirdRightKey.setImageResource(iconRes);
         }
      } else if("keyboard_lock".equals(key)) {
         boolean locked = AppSettings.isKeyboardLock(this);
         this.piano.setNavigatorEnabled(locked);
         // secondaryPiano exists only in modes 2 and 3.
         if(this.keyboardMode >= 2) {
            this.secondaryPiano.setNavigatorEnabled(locked);
         }
      }

   }

   @Override
   protected void onStop() {
      super.onStop();
      Log.e("Main", "onStop");
      // Leaving the screen discards any take in progress, so no save dialog is shown.
      this.stopRecording(true);
   }

   /**
    * After playback the key count from preferences is restored when the recording used a different
    * count. Every mode reloads its keys; the layout chosen for playback stays in place.
    */
   public final void restoreAfterPlayback() {
      this.recordState = 3;
      int keyCount = AppSettings.getKeysNumber(this);
      // Example: preference 61 keys and recording width 88 set every keyboard back to 61; a stored
      // width of 0 also differs, so 61 is set again.
      if(this.playback != null && this.playback.settings != null && keyCount != this.playback.settings.pianoWidth) {
         Log.e("MainWindow", "restore keys num: " + keyCount);
         if(this.keyboardMode == 1) {
            this.primaryKeyboard.setKeyCount(keyCount);
         } else {
            this.primaryKeyboard.setKeyCount(keyCount);
            this.secondaryKeyboard.setKeyCount(keyCount);
         }
      }

      // Dropping both references lets handleResult load the next recording.
      this.playbackController = null;
      this.playback = null;
      this.hideRecordingState();
      this.refreshKeyViews();
      Toast.makeText(this, R.string.playback_stop_prompt, Toast.LENGTH_SHORT).show();
      AppSettings.setRecording(this, false);
   }

}
