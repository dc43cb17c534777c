/*
 * Controls the falling-note area: one DropNote per key in an 88-key range, a Timeline, and a
 * DropAreaDrawThread that animates them on a CanvasSurface. An incoming note is pressed into its
 * drop and its key is queued in pendingNotes. When a note is processed, the queue head is removed,
 * the keyboard is driven according to mode and autoPlayMode, the key may be recorded, and
 * uiHandler is told where the next queued key lies. One-finger drags scroll the keyboard and
 * two-finger pinches change its visible key count. The draw thread reads drops, keyboard and
 * pauseTicks on every frame.
 */
package com.zaldavio.walkbandprem.learn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.keyboard.KeyStateListener;
import com.zaldavio.walkbandprem.keyboard.KeyboardController;
import com.zaldavio.walkbandprem.keyboard.KeyboardSettingsProvider;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.ui.CanvasSurface;
import com.zaldavio.walkbandprem.ui.RenderViewFactory;
import com.zaldavio.walkbandprem.ui.ViewLifecycleListener;

public final class DropAreaController
        implements SharedPreferences.OnSharedPreferenceChangeListener, KeyStateListener, HandlerReceiver, NoteInputListener, ViewLifecycleListener {
    /**
     * Number of drops built by init; canLand accepts the same 0-87 range.
     */
    private final int keyCount = 88;
    /**
     * Auto-play setting read from AppSettings; 1 drives the keyboard without recording, and 2
     * enables handleAutoPlay.
     */
    int autoPlayMode;
    private Context context;
    ArrayList<DropNote> drops;
    KeyboardController keyboard;
    private KeyboardSettingsProvider keyboardActivity;
    private int keyWidth;
    /**
     * Selects how onNoteProcessed drives the keyboard: 3 binds the track, 0 and 1 set a key state,
     * and other values touch the key.
     */
    int mode;
    /**
     * Passed to each drop's tick every frame. pause sets it to 0 and resume restores resumeTicks;
     * handleAutoPlay acts only while it is above 0 and handleTimeout only when it is 0.
     */
    int pauseTicks;
    /**
     * Set by the draw thread's updateSize from the surface height (height / 83, at least 1); stays
     * 3 until then.
     */
    public int resumeTicks;
    private CanvasSurface surface;
    Timeline timeline;
    private DropAreaDrawThread drawThread;
    Handler delayHandler;
    boolean touchMoved;
    boolean pinched;
    /**
     * Lowers the highest first key that a one-finger scroll may reach, which is 52 - scrollLimit.
     */
    int scrollLimit;
    private boolean autoPlayEnabled;
    private boolean firstRun;
    /**
     * Horizontal drag in pixels not yet turned into whole-key scroll steps.
     */
    float scrollAccum;
    float touchStartX;
    /**
     * Change in finger spread not yet turned into whole-key changes of the visible key count.
     */
    float pinchAccum;
    float pinchStart;
    private Handler uiHandler;
    /**
     * Key indexes of landed notes in arrival order: onNoteInput adds to the end, and
     * onNoteProcessed removes the head and peeks the next.
     */
    private LinkedBlockingQueue<Integer> pendingNotes;
    /**
     * Key awaited after handleAutoPlay, or -1 for none.
     */
    private int lastNote;

    public DropAreaController(Context context) {
        super();
        // 88 puts every valid key below the split, so every key counts as left hand until
        // setSplitValue changes it.
        this.splitNote = 88;
        this.mode = 1;
        this.pauseTicks = 3;
        this.resumeTicks = 3;
        this.lastNote = -1;
        this.autoPlayEnabled = true;
        this.delayHandler = new DelayedNoteHandler(this);
        this.touchMoved = false;
        this.pinched = false;
        this.context = context;
        // The context must implement KeyboardSettingsProvider, or this cast throws
        // ClassCastException.
        this.keyboardActivity = (KeyboardSettingsProvider) context;
        this.surface = RenderViewFactory.create(context, this);
        this.timeline = new Timeline(context);
        AppSettings.registerPrefsListener(context, this);
        // Makes the first onShow call resume, so the drops move from the start.
        this.firstRun = true;
        this.init();
    }

    /**
     * Runs when a processed note was not played on the keyboard. Only while not paused, and only
     * for a note from neither auto-play nor the user, it posts what 8 with obj false and remembers
     * the key, so that pressing that key later reaches handleTimeout.
     */
    private void handleAutoPlay(NoteEvent note) {
        if (this.autoPlayEnabled) {
            if (this.uiHandler != null) {
                if (!note.fromAutoPlay && !note.fromUser && this.pauseTicks > 0) {
                    Message msg = this.uiHandler.obtainMessage(8);
                    msg.obj = false;
                    this.uiHandler.sendMessage(msg);
                    // onKeyStateChanged compares against lastNote to notice when this key is pressed.
                    this.lastNote = note.keyIndex;
                    if (this.keyboard != null) {
                        this.keyboard.highlightKey(this.lastNote);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds all 88 drops and a fresh pendingNotes queue. When called from the constructor
     * drawThread is still null, so the resize step is skipped.
     */
    private void init() {
        if (this.drops == null) {
            this.drops = new ArrayList<>();
        }
        this.drops.clear();
        for (int i = 0; i < keyCount; i++) {
            DropNote note = new DropNote(i);
            note.setController(this);
            this.drops.add(note);
        }
        this.pendingNotes = new LinkedBlockingQueue<>();
        if (this.drawThread != null) {
            this.drawThread.updateSize(this.surface.getWidth(), this.surface.getHeight(), AppSettings.getKeysNumber(this.context));
        }
        this.autoPlayMode = AppSettings.getAutoPlayValue(this.context);
    }

    /**
     * Acts only while paused. Queued what-8 messages are removed first, so a single what 8 with
     * obj true replaces any that are still pending.
     */
    private void handleTimeout() {
        if (this.pauseTicks == 0 && this.uiHandler != null) {
            this.uiHandler.removeMessages(8);
            Message msg = this.uiHandler.obtainMessage(8);
            msg.obj = true;
            this.uiHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the area to an empty state: timeline offset 0, no queued keys, every drop reset, the
     * drop shape reread from settings, and the keyboard recycled.
     */
    @Override
    public final void reset() {
        this.timeline.setOffset(0);
        this.pendingNotes.clear();
        int size = this.drops.size();
        for (int i = 0; i < size; i++) {
            this.drops.get(i).reset();
        }
        DropNote.setDropRect(AppSettings.isDropRect(this.context));
        recycle();
    }

    @Override
    public final void onKeyPressed(int keyNode) {
    }

    @Override
    public final void onKeyCountChanged(int keysNumber) {
        if (this.drawThread != null) {
            this.drawThread.updateSize(this.surface.getWidth(), this.surface.getHeight(), keysNumber);
        }
    }

    /**
     * Records a key event only while a keyboard is attached and the host is recording. Keys below
     * splitNote get velocity 90 and the rest get 110, so with the default split of 88 every key
     * uses 90.
     */
    public final void playKey(int keyIndex, int type, boolean noteOff) {
        if (this.keyboard != null && this.keyboardActivity.isRecording()) {
            int i;
            int vol;
            if (keyIndex < this.splitNote) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                vol = 90;
            } else {
                vol = 110;
            }
            Track keyboardTrack = this.keyboard.getTrack();
            // Without a keyboard track the event goes to the host's recorder. With a track, a
            // NoteEvent at tick 0 is added with the key shifted by 21, so key 0 becomes note 21
            // and key 87 becomes 108.
            if (keyboardTrack == null) {
                this.keyboardActivity.getRecorder().recordEvent(keyIndex, type, vol, 1);
            } else {
                keyboardTrack.addEvent(new NoteEvent(0L, type, 1, keyIndex + 21, vol));
            }
            // The delayed replay calls playKey again, which checks recording once more, so nothing
            // is recorded for it if recording has stopped within the 200 ms.
            if (noteOff) {
                // Replays the key with command 8 after a short delay
                Message msg = new Message();
                msg.what = 8;
                msg.arg1 = keyIndex;
                this.delayHandler.sendMessageDelayed(msg, 200);
            }
        }
    }

    /**
     * Enables handleAutoPlay only when the freshly read auto-play setting is 2.
     */
    @Override
    public final void startPlayback(int mode, long position) {
        this.timeline.setTime(position);
        this.timeline.setOffset(0);
        this.mode = mode;
        this.autoPlayMode = AppSettings.getAutoPlayValue(this.context);
        boolean z = this.autoPlayMode == 2;
        this.autoPlayEnabled = z;
    }

    /**
     * keyIndex indexes drops directly, so it must be 0-87. Pressing the key remembered in lastNote
     * calls handleTimeout, which acts only while paused.
     */
    @Override
    public final void onKeyStateChanged(int keyIndex, boolean pressed) {
        this.drops.get(keyIndex).setPressed(pressed);
        if (this.lastNote == keyIndex) {
            this.handleTimeout();
        }
    }

    @Override
    public final void setHandler(Handler handler) {
        this.uiHandler = handler;
    }

    /**
     * Notes outside 0-87 are dropped entirely. For the rest, the timeline moves to the note's
     * tick, that key's drop receives the note, and the key joins the end of pendingNotes.
     */
    @Override
    public final void onNoteInput(NoteEvent note, MidiEvent event) {
        int keyIndex = note.keyIndex;
        if (canLand(keyIndex)) {
            this.timeline.setOffset(note.getTick());
            this.drops.get(keyIndex).press(note);
            this.pendingNotes.offer(keyIndex);
        }
    }

    /** Only notes on the keyboard's keys 0-87 fall and land. */
    static boolean canLand(int keyIndex) {
        return keyIndex >= 0 && keyIndex <= 87;
    }

    /**
     * keyboard must not be null, since its listener is set right away.
     */
    @Override
    public final void setKeyboard(KeyboardController keyboard) {
        this.keyboard = keyboard;
        this.keyboard.setKeyStateListener(this);
    }

    int splitNote;

    /**
     * A null or empty split means no split (88); otherwise LessonData parses the text.
     */
    @Override
    public final void setSplitValue(String split, int mode) {
        if (split == null) {
            this.splitNote = 88;
        } else if (split.length() == 0) {
            this.splitNote = 88;
        } else {
            this.splitNote = LessonData.parseSplit(split);
        }
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        int pc;
        float f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchMoved = false;
                this.pinched = false;
                this.scrollAccum = 0.0f;
                this.touchStartX = event.getX();
                int width = this.surface.getWidth();
                // Assumes 52 keys across the surface for scroll and pinch steps, e.g. width 1040
                // gives 20 px per step.
                this.keyWidth = width / 52;
                break;
            case MotionEvent.ACTION_MOVE:
                // While the keyboard is locked, move events change nothing.
                if (!AppSettings.isKeyboardLock(this.context)) {
                    pc = event.getPointerCount();
                    if (pc < 2) {
                        if (!this.pinched) {
                            // A finger moving left makes the sum positive and scrolls to higher
                            // keys. Example: keyWidth 20 and a 45 px drag left give keyChange 2,
                            // so the keyboard goes to firstKey + 2 and the 5 px remainder is
                            // discarded by the reset.
                            this.scrollAccum = this.scrollAccum + (this.touchStartX - event.getX());
                            f = this.scrollAccum;
                            if (this.keyboard != null) {
                                int keyChange = ((int) (f / this.keyWidth));
                                if (Math.abs(keyChange) > 0) {
                                    keyChange += this.keyboard.getFirstKey();
                                    this.touchMoved = true;
                                    // Only targets in 0 .. 52 - scrollLimit are passed to
                                    // scrollToKey. Moves outside that range still mark the touch as
                                    // moved and reset the accumulator.
                                    if (keyChange >= 0 && keyChange <= 52 - this.scrollLimit) {
                                        this.keyboard.scrollToKey(keyChange);
                                    }
                                    this.scrollAccum = 0.0f;
                                }
                            }
                            // The start point follows the finger, so each move adds only its own
                            // delta.
                            this.touchStartX = event.getX();
                            break;
                        }
                    } else {
                        // Pinch changes the number of visible keys
                        f = Math.abs(event.getX(0) - event.getX(1));
                        this.pinchAccum = this.pinchAccum + (f - this.pinchStart);
                        // The cast applies to pinchAccum before the division. Spreading the
                        // fingers gives a positive keyChange and fewer keys. Example: keyWidth 20,
                        // 20 keys shown, spread grown 41 px gives keyChange 2 and 18 keys. Counts
                        // outside 7-51 are refused and the accumulator is kept.
                        int keyChange = (int) this.pinchAccum / this.keyWidth;
                        if (Math.abs(keyChange) > 0) {
                            int keys = AppSettings.getKeysNumber(this.context) - keyChange;
                            this.pinched = true;
                            if (keys < 52 && keys > 6) {
                                AppSettings.setKeysNumber(this.context, keys);
                                this.pinchAccum = 0.0f;
                            }
                        }
                        // The baseline moves to the current spread, so the next move adds only its
                        // change.
                        this.pinchStart = Float.valueOf(Math.abs(event.getX(0) - event.getX(1)));
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap without scroll or pinch posts what 8 to uiHandler.
                if (!(this.uiHandler == null || this.touchMoved || this.pinched)) {
                    this.uiHandler.sendEmptyMessage(8);
                }
                this.scrollAccum = 0.0f;
                this.touchMoved = false;
                this.pinched = false;
                break;
            // A second finger going down sets the spread baseline used by the pinch branch.
            case MotionEvent.ACTION_POINTER_2_DOWN:
                this.pinchStart = Float.valueOf(Math.abs(event.getX(0) - event.getX(1)));
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                this.pinchAccum = 0.0f;
                break;
        }
        // Every touch is reported as consumed.
        return true;
    }

    /**
     * Removes the queue head without comparing it to note, so calls must come in the same order in
     * which onNoteInput queued the keys.
     */
    @Override
    public final boolean onNoteProcessed(NoteEvent note) {
        boolean pressed = false;
        int key = note.keyIndex;
        int dur = note.getDuration();
        int pressure = note.getVelocity();
        this.pendingNotes.poll();
        if (this.keyboard != null) {
            // With autoPlayMode 1 the keyboard is driven without recording. Otherwise the key is
            // driven and recorded only when getKeyX gives a nonzero position, and handleAutoPlay
            // runs when it gives 0.
            if (this.mode == 3) {
                if (this.autoPlayMode == 1) {
                    this.keyboard.bindTrack(note);
                    pressed = true;
                } else {
                    if (this.keyboard.getKeyX(key) != 0) {
                        this.keyboard.bindTrack(note);
                        // Mode 3 records the note's own type with no delayed replay; the other
                        // branches record type 9 and schedule the type-8 replay.
                        this.playKey(key, note.getType(), false);
                        pressed = true;
                    } else {
                        this.handleAutoPlay(note);
                    }
                }
            } else if (this.mode <= 1) {
                boolean left = key < this.splitNote;
                if (this.autoPlayMode == 1) {
                    this.keyboard.setKeyState(key, left, pressure);
                    pressed = true;
                } else {
                    if (this.keyboard.getKeyX(key) != 0) {
                        this.keyboard.setKeyState(key, left, pressure);
                        this.playKey(key, 9, true);
                        pressed = true;
                    } else {
                        this.handleAutoPlay(note);
                    }
                }
            } else {
                if (this.autoPlayMode == 1) {
                    this.keyboard.onKeyTouch(key, dur, pressure);
                    pressed = true;
                } else {
                    if (this.keyboard.getKeyX(key) != 0) {
                        this.keyboard.onKeyTouch(key, dur, pressure);
                        this.playKey(key, 9, true);
                        pressed = true;
                    } else {
                        this.handleAutoPlay(note);
                    }
                }
            }
        }
        // The next queued key picks the message: 4 when the queue is empty or the key's position
        // is 0, 5 for a negative position, and 6 for a positive one.
        Integer nextKey = this.pendingNotes.peek();
        if (!(this.keyboard == null || this.uiHandler == null)) {
            if (nextKey == null) {
                this.uiHandler.sendEmptyMessage(4);
            } else {
                int targetX = this.keyboard.getKeyX(nextKey);
                if (targetX == 0) {
                    this.uiHandler.sendEmptyMessage(4);
                } else if (targetX < 0) {
                    this.uiHandler.sendEmptyMessage(5);
                } else {
                    this.uiHandler.sendEmptyMessage(6);
                }
            }
        }
        // True when the keyboard was driven for this note.
        return pressed;
    }

    /**
     * With keyboard null, the draw thread stops ticking and drawing and updateSize does nothing
     * until setKeyboard runs again.
     */
    @Override
    public final void release() {
        if (this.keyboard != null) {
            this.keyboard.setKeyStateListener(null);
        }
        this.keyboard = null;
    }

    @Override
    public final void onResize(int width, int height) {
        this.timeline.setWidth(width);
        if (this.drawThread != null) {
            this.drawThread.updateSize(this.surface.getWidth(), this.surface.getHeight(), AppSettings.getKeysNumber(this.context));
        }
    }

    @Override
    public final void pause() {
        this.pauseTicks = 0;
    }

    /**
     * resumeTicks may have been recomputed by updateSize since the last pause; the value at this
     * call is used.
     */
    @Override
    public final void resume() {
        this.pauseTicks = this.resumeTicks;
    }

    /**
     * Creates and starts a draw thread only when none exists; the first time, it also resumes
     * motion.
     */
    @Override
    public final void onShow() {
        if (this.drawThread == null) {
            this.drawThread = new DropAreaDrawThread(this, this.surface);
            int keys = AppSettings.getKeysNumber(this.context);
            int width = this.surface.getWidth();
            this.drawThread.updateSize(width, this.surface.getHeight(), keys);
            this.timeline.setWidth(width);
            if (this.firstRun) {
                this.resume();
                this.firstRun = false;
            }
            this.drawThread.start();
        }
    }

    /**
     * Stops the loop and waits for the thread to end, then clears the reference even if join is
     * interrupted, because a finished Thread cannot be started again and onShow must create a new
     * one.
     */
    @Override
    public final void onHide() {
        if (this.drawThread != null) {
            this.drawThread.stopDrawing();
            try {
                this.drawThread.join();
            } catch (Exception ignored) {
            } finally {
                this.drawThread = null;
            }
        }
    }

    @Override
    public final View getView() {
        return this.surface.getView();
    }

    @Override
    public final void recycle() {
        if (this.keyboard != null) {
            this.keyboard.recycle();
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences settings, String key) {
        boolean z = true;
        if (key.equals("AUTOPLAY_S")) {
            this.autoPlayMode = AppSettings.getAutoPlayValue(this.context);
            // Any auto-play value other than 2 disables handleAutoPlay, forgets lastNote and calls
            // handleTimeout, which posts what 8 with obj true when paused.
            if (this.autoPlayMode != 2) {
                z = false;
            }
            this.autoPlayEnabled = z;
            if (!this.autoPlayEnabled) {
                this.lastNote = -1;
                this.handleTimeout();
            }
        } else if (key.equals("DROP_RECT")) {
            // Applies to every drop through DropNote's static setting.
            DropNote.setDropRect(AppSettings.isDropRect(this.context));
        }
    }
}
