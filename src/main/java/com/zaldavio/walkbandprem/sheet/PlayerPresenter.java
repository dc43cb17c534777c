/*
 * Drives the sheet-music screen. It loads a MIDI file, builds a sheet view for it and hands that
 * view to a SheetPlayback. It then relays events between the playback, a keyboard controller and a
 * UI Handler. loadFile restores per-file MidiOptions saved under the data's CRC32 and calls
 * startPlayer, and reload reruns startPlayer with the current options. Note events either bind to
 * the keyboard, sound a key, or in auto-play post message 8 and highlight the key. Until
 * setKeyboard supplies a controller, note events are ignored.
 */
package com.zaldavio.walkbandprem.sheet;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.keyboard.KeyStateListener;
import com.zaldavio.walkbandprem.keyboard.KeyboardController;
import com.zaldavio.walkbandprem.keyboard.KeyboardSettingsProvider;
import com.zaldavio.walkbandprem.learn.LessonData;
import com.zaldavio.walkbandprem.learn.NoteInputListener;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.player.PlayEvent;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.ui.RenderViewFactory;

import java.util.zip.CRC32;

public final class PlayerPresenter implements OnSharedPreferenceChangeListener,
        Lifecycle, KeyStateListener, NoteInputListener {

    private Activity activity;
    private SharedPreferences prefs;
    private KeyboardController keyboard;
    private KeyboardSettingsProvider keyboardHost;
    private int keyCount = 88;
    private Handler uiHandler;
    private SheetPlayback playback;
    private SheetView sheetView;
    /**
     * score and player stay null until loadFile succeeds, and until then reload does nothing.
     */
    private MidiFile score;
    private MidiOptions player;
    /**
     * CRC32 of the loaded bytes, written in decimal as the preferences key for the file's saved
     * options.
     */
    private long fileCrc;

    /**
     * Key index last highlighted by auto-play, or -1 for none; onNoteDone compares finished notes
     * against it.
     */
    private int lastNote = -1;
    private boolean autoPlay = true;
    /**
     * autoPlay is true only for mode 2; in mode 1 note events only bind to the keyboard.
     */
    private int autoPlayMode;

    public PlayerPresenter(Activity a) {
        activity = a;
        // The activity must implement KeyboardSettingsProvider, or this cast throws
        // ClassCastException.
        keyboardHost = (KeyboardSettingsProvider) activity;

        // Resources and dimensions are set up before startPlayer builds any sheet view.
        SheetResources.init(activity);
        SheetDimensions.init(activity);

        AppSettings.registerPrefsListener(activity, this);
        autoPlayMode = AppSettings.getAutoPlayValue(activity);
        autoPlay = autoPlayMode == 2;
        prefs = activity.getSharedPreferences(
                activity.getLocalClassName(), Activity.MODE_PRIVATE);

        playback = new SheetPlayback();
    }

    @Override
    public final void onBeat(int beat) {
    }

    @Override
    public final void onTick(int bar, long barTicks) {
        // Bars above 2 reload the score alone; bars 2 and below also pass the bar.
        if (bar > 2) {
            playback.reload(score);
        } else {
            playback.reload(score, bar);
        }

        // Rereading the setting each tick applies a change by the next tick.
        autoPlayMode = AppSettings.getAutoPlayValue(activity);
        autoPlay = autoPlayMode == 2;
    }

    @Override
    public final void onNoteDone(int time, boolean isFull) {
        // Only the note auto-play last highlighted triggers a refresh.
        if (lastNote == time) {
            requestUpdate();
        }
    }

    @Override
    public final void stop() {
        playback.stop();
        // Drops queued message 8 from messageHandler so no key sounds after stopping.
        messageHandler.removeMessages(8);
        refreshKeyboard();
    }

    @Override
    public final void setHandler(Handler handler) {
        uiHandler = handler;
    }

    @Override
    public final void onNoteEvent(NoteEvent note, MidiEvent event) {
        final int time = note.keyIndex;
        if (keyboard == null) {
            return;
        }
        // Only indices 0 to 87, the 88 piano keys, are handled.
        if (time < 0 || time > 87) {
            return;
        }
        if (autoPlayMode == 1) {
            keyboard.bindTrack(note);
        } else if (keyboard.getKeyX(time) != 0) {
            keyboard.bindTrack(note);
            sendNote(time, note.getKind());
        } else if (autoPlay) {
            // Message 8 with obj false is posted only for notes neither played nor muted, and only
            // while playback runs.
            if (uiHandler != null && !note.played && !note.muted
                    && playback.isPlaying()) {
                Message msg = uiHandler.obtainMessage(8);
                msg.obj = false;
                uiHandler.sendMessage(msg);
                lastNote = note.keyIndex;

                if (keyboard != null) {
                    keyboard.highlightKey(lastNote);
                }
            }
        }

        if (uiHandler != null) {
            if (event != null && event instanceof NoteEvent) {
                NoteEvent nv = (NoteEvent) event;
                // The key's x picks the UI message: 0 sends 4, negative 5, positive 6. An event
                // that is not a NoteEvent also sends 4.
                int x = keyboard.getKeyX(nv.keyIndex);
                if (x == 0) {
                    uiHandler.sendEmptyMessage(4);
                } else if (x < 0) {
                    uiHandler.sendEmptyMessage(5);
                } else {
                    uiHandler.sendEmptyMessage(6);
                }
            } else {
                uiHandler.sendEmptyMessage(4);
            }
        }
    }

    public final void onPlayEvent(PlayEvent event) {
        if (playback != null) {
            playback.handleEvent(event);
        }
    }

    @Override
    public final void setKeyboard(KeyboardController keyboard) {
        this.keyboard = keyboard;
        this.keyboard.setKeyStateListener(this);
    }

    public final void loadFile(String uri) {
        FileUri f = new FileUri(Uri.parse(uri), uri);
        byte[] data = f.getData(activity);
        // A null result returns silently; only an empty array shows the failure toast.
        if (data != null) {
            if (data.length > 0) {
                score = new MidiFile(data, f.toString());
                player = new MidiOptions(score);
                // Identical bytes give the same CRC, so saved options follow the content whatever
                // its path.
                CRC32 c = new CRC32();
                c.update(data);
                fileCrc = c.getValue();
                // The scroll direction comes from settings first, and any options saved for this
                // CRC are merged in afterwards.
                player.scrollVert = AppSettings.isSheetVerScroll(activity);
                final MidiOptions saved = MidiOptions.fromString(prefs.getString(fileCrc + "", null));
                if (saved != null) {
                    player.merge(saved);
                }
                player = player;
                startPlayer();
            } else {
                Toast.makeText(activity, R.string.open_file_failed_prompt,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each call builds a new view, so callers of getView must fetch it again after loadFile or
     * reload. The playback gets the view before the score is set and the view refreshed.
     */
    private void startPlayer() {
        if (RenderViewFactory.supportsTextureView) {
            sheetView = new TextureSheetView(activity, playback, this);
        } else {
            sheetView = new CanvasSheetView(activity, playback, this);
        }
        playback.setSheetView(sheetView);
        sheetView.setScore(score, player);
        sheetView.refresh();
    }

    @Override
    public final void play() {
        playback.play();
    }

    @Override
    public final void pause() {
        playback.pause();
    }

    @Override
    public final void setKeyCount(String filename, int max) {
        // A null or empty lesson name means the full 88 keys.
        if (filename == null) {
            keyCount = 88;
        } else if (filename.length() == 0) {
            keyCount = 88;
        } else {
            keyCount = LessonData.getKeyCount(filename);
        }
    }

    @Override
    public final void detachKeyboard() {
        if (keyboard != null) {
            // Clearing the listener stops the old controller calling back into this presenter.
            keyboard.setKeyStateListener(null);
        }
        keyboard = null;
    }

    @Override
    public final void onResume() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public final void onPause() {
        // Pausing the activity stops playback rather than pausing it.
        playback.stop();
    }

    @Override
    public final View getView() {
        return sheetView == null ? null : sheetView.getView();
    }

    /**
     * refresh keyboard state
     */
    @Override
    public final void refreshKeyboard() {
        if (keyboard != null) {
            keyboard.recycle();
        }
    }

    public final void reload() {
        if (player != null) {
			/* rebuild the sheet view */
            player.scrollVert = AppSettings.isSheetVerScroll(activity);
            player = player;
            startPlayer();
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs,
                                                String key) {
        if (key != null) {
            // Only the auto-play key matters; switching auto-play off clears lastNote and requests
            // one refresh.
            if (key.equals("AUTOPLAY_SHEET")) {
                autoPlayMode = AppSettings.getAutoPlayValue(activity);
                autoPlay = autoPlayMode == 2;
                if (!autoPlay) {
                    lastNote = -1;
                    requestUpdate();
                }
            }
        }
    }

    /**
     * Bound to the constructing thread's Looper; message 8 sounds the key in arg1 with kind 8.
     */
    private final Handler messageHandler = new Handler()  {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    sendNote(msg.arg1, 8);
                    break;
            }
        }
    };

    private void requestUpdate() {
        final boolean play = playback.isPlaying();
        // Nothing is sent while playing. Removing pending message 8 first keeps at most one
        // refresh with obj true queued.
        if (uiHandler != null && !play) {
            uiHandler.removeMessages(8);
            Message msg = uiHandler.obtainMessage(8);
            msg.obj = true;
            uiHandler.sendMessage(msg);
        }
    }

    private void sendNote(int noteIndex, int kind) {
        if (keyboard != null) {
            // Notes are dropped with no keyboard or with sound off in the host.
            if (keyboardHost.isSoundEnabled()) {
                final int time = noteIndex;
                final boolean isPianoKey = time < 88;
                // Indices below 88 play at velocity 90, higher ones at 110.
                int velocity = isPianoKey ? 90 : 110;
                final Track ks;
                ks = keyboard.getTrack();
                // Without a track the note goes to the settings recorder; with one it is added as
                // a NoteEvent.
                if (ks == null) {
                    keyboardHost.getSettings().recordEvent(noteIndex, kind,
                            velocity, 1);
                } else {
                    // Adding 21 turns a key index into a MIDI note number: index 0 gives 21, which
                    // is A0, and index 39 gives 60, which is middle C.
                    NoteEvent nv = new NoteEvent(0L, kind, 1, time + 21,
                            isPianoKey?90:110);
                    ks.addEvent(nv);
                }
            }
        }
    }
}
