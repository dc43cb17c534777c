/*
 * Turns touches, incoming note events and replayed track events into presses on an 88-note
 * keyboard. It sounds each note through a KeyPlayer and passes presses to a listener and to either
 * a MIDI track or the host's recorder. The visible window is held twice: as white-key positions
 * firstKey..rightIndex within 0..51, and as note indices leftKey..rightKey within 0..87, which the
 * subclass links through keyToNote and getKey. Each touch pointer keeps a KeyLayoutParams, so
 * sliding onto another key releases the old note before the new one sounds. Range moves record
 * event codes that bindTrack replays, and onShow/onHide start and stop the RefreshThread that
 * draws the keys.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.ResultCallback;
import com.zaldavio.walkbandprem.device.DeviceManager;
import com.zaldavio.walkbandprem.device.NoteEventListener;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.recording.TrackFactory;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.KeyPlayer;
import com.zaldavio.walkbandprem.ui.CanvasSurface;
import com.zaldavio.walkbandprem.ui.RenderViewFactory;
import com.zaldavio.walkbandprem.ui.ViewLifecycleListener;
import com.zaldavio.walkbandprem.util.PointerMap;

import java.util.ArrayList;

public abstract class KeyboardBase implements SharedPreferences.OnSharedPreferenceChangeListener,
		NoteEventListener, ResultCallback, KeyboardController,
		ViewLifecycleListener {
	protected Vibrator vibrator = null;
	protected boolean vibrateEnabled = false;
	private CanvasSurface surfaceView;
	private Track midiOutput;
	private RefreshThread refreshThread;
	/**
	 * Per-key size in pixels: surface width divided by keyCount, and the full surface height; both
	 * are handed to RefreshThread whenever they change.
	 */
	int keyHeight;
	int keyWidth;
	/**
	 * Last visible white-key position, inclusive; range code keeps it at most 51, with
	 * firstKey..rightIndex spanning keyCount positions.
	 */
	private int rightIndex;
	/**
	 * Note indices 0..87 of the first and last visible white keys, derived from firstKey and
	 * rightIndex through keyToNote after every range change.
	 */
	int leftKey;
	int rightKey;
	protected int firstKey;
	public int keyCount;
	/**
	 * noteToWhiteIndex of leftKey and of the note after rightKey, recomputed alongside leftKey and
	 * rightKey.
	 */
	private int leftOffset;
	private int rightOffset;
	private KeyStateListener keyListener;
	private KeyEventListener positionListener;
	private KeyboardSettingsProvider host;
	private Context context;

	/**
	 * Per pointer id: minVelocity holds the note now under the finger and maxVelocity the note it
	 * is sounding, with 99 meaning no key.
	 */
	PointerMap<KeyLayoutParams> touchStates = new PointerMap<KeyLayoutParams>();// 存储key，该key_id和触摸状态

	/**
	 * On API levels below 11, onTouch leaves some keyboard modes unhandled.
	 */
	private boolean legacyTouch = false;

	/**
	 * Stream ids of notes started by incoming note events or track playback, keyed by note index
	 * so the matching off event can stop them.
	 */
	private PointerMap<Integer> pressedNotes = new PointerMap<Integer>();

	/**
	 * Built on the constructing thread, so the delayed auto-release messages run on that thread's
	 * looper.
	 */
	private Handler handler = new KeyboardHandler(this);

	KeyPlayer device;
	/**
	 * Pressure band: a reading above pressureHigh plays level 3, below pressureLow level 1,
	 * anything between level 2; pressureHigh always sits 0.1 above pressureLow, e.g. 0.3 and 0.4.
	 */
	float pressureLow;
	float pressureHigh;
	boolean pressureEnabled;
	boolean drawLabels;

	public ArrayList<Key> allKeys;
	public ArrayList<Key> whiteKeys;
	public ArrayList<Key> blackKeys;

	/**
	 * Maps a white-key position 0..51 to its note index 0..87; every range change and every touch
	 * lookup goes through it.
	 */
	protected abstract int keyToNote(int key);

	public KeyboardBase(Context context) {
		this.context = context;
		surfaceView = RenderViewFactory.create(context, this);
		legacyTouch = (Build.VERSION.SDK_INT < 11);
		// The context must implement KeyboardSettingsProvider and extend BaseInstrumentActivity,
		// or these casts throw ClassCastException.
		host = (KeyboardSettingsProvider) this.context;
		AppSettings.registerPrefsListener(this.context, this);

		// This keyboard is passed as the callback, so onResultReady(InstrumentPlayer) may later
		// replace this player.
		device = (KeyPlayer) ((BaseInstrumentActivity) this.context).obtainPlayer(this);

		pressureLow = AppSettings.getPressureRatio(this.context);
		pressureHigh = pressureLow + 0.1f;
		pressureEnabled = AppSettings.isPressureStatus(this.context);
		drawLabels = AppSettings.isDrawLabel(this.context);

		vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrateEnabled = AppSettings.isVibratorState(this.context);
		allKeys = new ArrayList<Key>();
		whiteKeys = new ArrayList<Key>();
		blackKeys = new ArrayList<Key>();

		channel = 1;
		midiResponse = AppSettings.isMidiDeviceResponse(this.context);
	}

	/**
	 * Sounds note ix for a touch: picks a level from the stored pressure, plays it, vibrates, then
	 * notifies the listener and writes a note-on to the open track or the recorder.
	 */
	private void pressKey(int ix, Key view, KeyLayoutParams l) {
		// 99 is the no-key value that releasePointer leaves behind, so nothing is pressed for it.
		if (ix != 99 && view != null) {
			int velocity = 0;
			if (pressureEnabled) {
				if (l.scale > pressureHigh) {
					velocity = 3;
				} else if (l.scale < pressureLow) {
					velocity = 1;
				} else {
					velocity = 2;
				}

			} else {
				velocity = 2;
			}

			view.press(-1);

			if (device == null) {
				// -1 tells releaseKey that nothing sounded, so it skips stopping, notifying and
				// recording.
				l.streamId = -1;
			} else {

				l.streamId = device.playNoteWithLevel(ix, velocity);

				if (vibrateEnabled) {
					try {
						// Any exception from the vibrator is swallowed so the press still
						// completes.
						vibrator.vibrate(22);
					} catch (Exception e) {
					}
				}

				if (keyListener != null) {
					keyListener.onKeyStateChanged(ix, true);
				}
				// An open track takes precedence over the recorder; only one of them gets the
				// event. Levels 1 and 2 become MIDI velocity 90 and level 3 becomes 110, while ix
				// + 21 maps index 0 to note 21 and index 87 to 108.
				if (midiOutput != null) {
					int oldVelocity = 110;
					if(velocity < 3){
						oldVelocity =90;
					}
					midiOutput.addEvent(new NoteOnEvent(0, channel, ix + 21, oldVelocity));
				} else if (host.isRecording()) {
					int oldVelocity = 110;
					if(velocity < 3){
						oldVelocity =90;
					}
					// Type 9 is the code bindTrack replays as a press.
					host.getRecorder().recordEvent(ix, 9, oldVelocity, channel);
				}

			}
		}
	}

	/**
	 * Releases the key the pointer record is on and, only if a stream was started for it, stops
	 * that stream and reports the release.
	 */
	private void releaseKey(int ix, KeyLayoutParams l) {
		Key view = l.currentView;
		if (ix != 99 && view != null) {
			int velocity = 0;
			// With pressure on and the stored pressure at or above pressureLow the off velocity is
			// 110; in every other case it is 90.
			if (pressureEnabled && !(l.scale < pressureLow)) {
				velocity = 0;
			} else {
				velocity = 1;
			}

			view.release();
			if (l.streamId != -1) { // 说明按住该key时，played sound
				device.stopStream(l.streamId);
				if (keyListener != null) {
					keyListener.onKeyStateChanged(ix, false);
				}

				if (midiOutput != null) {
					int oldVelocity = 90;
					if( velocity == 0){
						oldVelocity = 110;
					}
					midiOutput.addEvent(new NoteOffEvent(0, channel, ix + 21, oldVelocity));
				} else if (host.isRecording()) {
					int oldVelocity = 90;
					if( velocity == 0){
						oldVelocity = 110;
					}
					// Type 8 is the code bindTrack replays as a release.
					host.getRecorder().recordEvent(ix, 8, oldVelocity, channel);
				}
			}

		}
	}

	/**
	 * Hit-tests one pointer: the x coordinate picks a white-key position, then black keys next to
	 * that note are tried before the white key, so a touch on an overlapping black key wins.
	 * Returns null off the keyboard or when no rectangle contains the point.
	 */
	private Key findKey(MotionEvent event, int index) {
		int x, y;
		Key foundKey = null;

		x = (int) event.getX(index);
		y = (int) event.getY(index);

		// first case: white key below black key
		int keyWidth = whiteKeys.get(firstKey).width;
		// A zero width returns null before the division below can fail.
		if (keyWidth == 0) {
			return null;
		}
		// Example: width 40, x 130 and firstKey 23 give 130 / 40 + 23 = 26.
		int keyindex = x / keyWidth + firstKey;
		if (keyindex < 0 || keyindex > 51) {
			return null;
		}
		int note = keyToNote(keyindex);
		Key view = null;
		// neighbouring keys that are not white are checked first
		if (note < 87) {
			view = allKeys.get(note + 1);
			if (!view.isWhite
					&& new Rect(view.left, view.top, view.left + view.width,
							view.top + view.height).contains(x, y)) {
				return view;
			}
		}
		if (note > 0) {
			view = allKeys.get(note - 1);
			if (view != null
					&& !view.isWhite
					&& new Rect(view.left, view.top, view.left + view.width,
							view.top + view.height).contains(x, y)) {
				return view;
			}
		}
		view = allKeys.get(note);
		if (view != null
				&& new Rect(view.left, view.top, view.left + view.width, view.top
						+ view.height).contains(x, y)) {
			return view;
		}
		return foundKey;
	}

	/**
	 * Handles a touch event for every pointer it carries.
	 * 
	 * @param event
	 */
	private void handleTouch(MotionEvent event) {

		KeyLayoutParams l;
		Key view;
		Integer id;
		Integer pIndex;

		int action = event.getAction();
		int maskedAction = (action & MotionEvent.ACTION_MASK);

		switch (maskedAction) {
		case MotionEvent.ACTION_POINTER_DOWN: {
			// Shifting the action value gives the index of the pointer that changed.
			pIndex = (action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			view = findKey(event, pIndex);
			if (view == null) {
				Log.e("KeyBoard", "can't find view");
				break;
			}

			// restore the pointer id
			id = event.getPointerId(pIndex);

			if (!touchStates.contains(id)) {
				touchStates.put(id, new KeyLayoutParams());
			}
			l = touchStates.get(id);
			// Landing on the key already sounding changes nothing, so holding a key does not
			// retrigger it.
			l.minVelocity = view.note;
			if (l.maxVelocity != l.minVelocity) {
				// The pressure is stored before releaseKey runs, so the previous note's off
				// velocity also follows this reading.
				l.scale = event.getPressure(pIndex);
				releaseKey(l.maxVelocity, l);
				pressKey(l.minVelocity, view, l);
				l.maxVelocity = l.minVelocity;
				l.currentView = view;
			}
		}
			break;
		case MotionEvent.ACTION_DOWN: {
			view = findKey(event, 0);
			if (view == null) {
				Log.e("KeyBoard", "can't find view");
				break;
			}
			id = event.getPointerId(0);
			if (!touchStates.contains(id)) {
				touchStates.put(id, new KeyLayoutParams());
			}
			l = touchStates.get(id);
			l.minVelocity = view.note;
			if (l.maxVelocity != l.minVelocity) {
				l.scale = event.getPressure();
				releaseKey(l.maxVelocity, l);
				pressKey(l.minVelocity, view, l);
				l.maxVelocity = l.minVelocity;
				l.currentView = view;
			}
		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			pIndex = (action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			releasePointer(event.getPointerId(pIndex));
		}
			break;
		case MotionEvent.ACTION_UP: {
			releasePointer(event.getPointerId(0));
		}
			break;
		// Every pointer is checked because one move event carries all of them.
		case MotionEvent.ACTION_MOVE:
			int pointerIndex = 0;
			for (; pointerIndex < event.getPointerCount(); pointerIndex++) {
				id = event.getPointerId(pointerIndex);
				view = findKey(event, pointerIndex);
				if (view == null) {
					// A pointer off every key ends the whole loop, so pointers after it in this
					// event are not updated.
					return;
				}
				if (!touchStates.contains(id)) {
					touchStates.put(id, new KeyLayoutParams());
				}
				l = touchStates.get(id);
				l.minVelocity = view.note;
				if (l.maxVelocity != l.minVelocity) {
					// Releasing before reading the new pressure lets the old note's off velocity
					// use the pressure from its own press.
					releaseKey(l.maxVelocity, l);
					l.scale = event.getPressure(pointerIndex);
					pressKey(l.minVelocity, view, l);
					l.maxVelocity = l.minVelocity;
					l.currentView = view;
				}
			}
			break;
		// Cancel releases every pointer the event still carries.
		case MotionEvent.ACTION_CANCEL:
			for (int i = 0; i < event.getPointerCount(); i++) {
				releasePointer(event.getPointerId(i));
			}
			break;
		default:
			break;
		}
	}

	/** Lets go of the pointer's key and forgets the pointer. */
	private void releasePointer(int id) {
		// Once removed, the record is set to 99 and a null view, the no-key state that pressKey
		// and releaseKey skip.
		KeyLayoutParams l = touchStates.get(id);
		if (l != null) {
			releaseKey(l.maxVelocity, l);
			touchStates.remove(id);
			l.minVelocity = 99;
			l.maxVelocity = 99;
			l.currentView = null;
		}
	}

	/**
	 * Notes 0..2 come before the first full octave: 0 gives 0 and 1 or 2 give 1. From note 3 on,
	 * each 12 notes add 7 to the base 2, plus the blackKeyIndexLow entry for the pitch within the
	 * octave.
	 */
	public static int noteToKeyIndex(int v) {
		int octave = (v + 9) / 12;
		if (octave == 0) {
			return v == 0 ? 0 : 1;
		} else {
			int pitch = (v + 9) % 12;
			return 2 + (octave - 1) * 7 + blackKeyIndexLow[pitch];
		}
	}

	/**
	 * Same octave split, but each octave adds 5 to a base of 1 using blackKeyIndexHigh; notes 87
	 * and above count as 86, so rightKey + 1 stays in range.
	 */
	private static int noteToWhiteIndex(int v) {
		if (v >= 87) {
			v = 86;
		}
		int octave = (v + 9) / 12;
		if (octave == 0) {
			return 0;
		} else {
			int pitch = (v + 9) % 12;
			return 1 + (octave - 1) * 5 + blackKeyIndexHigh[pitch];
		}
	}

	/**
	 * Reads the surface's current size; with a width of 0 the key width is 0, and findKey then
	 * finds nothing.
	 */
	private void updateKeyMetrics() {
		keyWidth = surfaceView.getWidth() / keyCount;
		keyHeight = surfaceView.getHeight();

		if (refreshThread != null) {
			refreshThread.setViewSize(keyWidth, keyHeight);
		}
	}

	@Override
	public final void setChannel(int channel) {
		this.channel = channel;
	}

	@Override
	public final void setKeyRange(int first, int last) {
		firstKey = first;
		setKeyCount(last);
	}

	@Override
	public final void onKeyTouch(int index, int state, int oldState) {
		if (index < 0 || index > 87) {
			return;
		}
		Key view = getKey(index);
		if (view == null) {
			return;
		}
		view.press(oldState);
		int streamId = device.playNoteStream(index,state);
		Message message = new Message();
		message.what = 1;
		message.arg1 = streamId;
		message.arg2 = index;
		handler.sendMessageDelayed(message, 200);
	}

	@Override
	public final void setKeyState(int index, boolean leftHand, int hand) {
		if (index < 0 || index > 87) {
			return;
		}
		Key key = getKey(index);
		if (key == null) {
			return;
		}
		
		key.press(hand);
		int streamId = device.playNoteWithAccent(index, leftHand);
			
		Message message = new Message();
		message.what = 1;
		message.arg1 = streamId;
		message.arg2 = index;
		handler.sendMessageDelayed(message, 200);
		
	}

	/**
	 * Public variant that updates only the pointer at index on ACTION_MOVE. Up events release the
	 * pointer's key wherever the finger lifts.
	 */
	@Override
	public final void handleTouch(MotionEvent event, int index) {
		int action = event.getAction();

		int maskedAction = (action & MotionEvent.ACTION_MASK);
		switch (maskedAction) {
		case MotionEvent.ACTION_POINTER_DOWN: {
			int pr = (action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			Key p = findKey(event, pr);
			if (p == null) {
				Log.e("KeyBoard", "can't find view");
				break;
			}
			Integer v = event.getPointerId(pr); // restore the pointer id
			if (!touchStates.contains(v)) {
				touchStates.put(v, new KeyLayoutParams());
			}
			KeyLayoutParams l = touchStates.get(v);
			l.minVelocity = p.note;
			if (l.maxVelocity != l.minVelocity) {
				l.scale = event.getPressure(pr);
				releaseKey(l.maxVelocity, l);
				pressKey(l.minVelocity, p, l);
				l.maxVelocity = l.minVelocity;
				l.currentView = p;
			}
		}
			break;
		case MotionEvent.ACTION_DOWN: {
			// Unlike the private version, no error is logged when the touch misses every key.
			Key p = findKey(event, 0);
			if (p == null) {
				break;
			}
			Integer v = event.getPointerId(0); // restore the pointer id
			if (!touchStates.contains(v)) {
				touchStates.put(v, new KeyLayoutParams());
			}
			KeyLayoutParams l = touchStates.get(v);
			l.minVelocity = p.note;
			if (l.maxVelocity != l.minVelocity) {
				l.scale = event.getPressure();
				releaseKey(l.maxVelocity, l);
				pressKey(l.minVelocity, p, l);
				l.maxVelocity = l.minVelocity;
				l.currentView = p;
			}
		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			int pr = (action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			releasePointer(event.getPointerId(pr));
		}
			break;
		case MotionEvent.ACTION_UP: {
			releasePointer(event.getPointerId(0));
		}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the pointer at index is updated; if it is off every key, its current note keeps
			// sounding.
			Integer v = event.getPointerId(index);
			Key p = findKey(event, index);
			if (p != null){
				if (!touchStates.contains(v)) {
					touchStates.put(v, new KeyLayoutParams());
				}
				KeyLayoutParams l = touchStates.get(v);
				l.minVelocity = p.note;
				if (l.maxVelocity != l.minVelocity) {
					releaseKey(l.maxVelocity, l);
					l.scale = event.getPressure(index);
					pressKey(l.minVelocity, p, l);
					l.maxVelocity = l.minVelocity;
					l.currentView = p;
				}
			}
			break;
		}
	}

	@Override
	public final void onNoteOn(NoteEvent event) {
		boolean hasListener = keyListener != null ? true : false;
		if ( !midiResponse && hasListener == false) {
			return;
		}
		
		int index = event.keyIndex;
		if (index < 0 || index > 87) {
			return;
		}
		Key p=getKey(index);
		if (p == null) {
			return;
		}
		p.press(event.style);
		if (hasListener) {
			keyListener.onKeyStateChanged(index, true);
		}
		// With a listener present, the note sounds only if MIDI response is on; without one it
		// always sounds.
		if (hasListener == false || midiResponse ) {
			int id = device.playNoteStream(index, event.getVelocity());
			pressedNotes.put(index, id);
		}
	}

	@Override
	public final void onResultReady(TrackFactory trackFactory) {
		if (trackFactory != null) {
			midiOutput = trackFactory.createTrack(true);
			if (midiOutput != null) {
				// The track starts with the player's program and instrument event, so the note
				// events added afterwards use that sound.
				midiOutput.setProgram(device.getProgram());
				midiOutput.addEvent(device.getInstrumentEvent());
			}
		}
	}

	@Override
	public final void onResultReady(InstrumentPlayer instrument) {
		this.device = (KeyPlayer) instrument;
	}

	@Override
	public final void setKeyStateListener(KeyStateListener listener) {
		this.keyListener = listener;
	}

	@Override
	public final void setKeyEventListener(KeyEventListener listener) {
		this.positionListener = listener;
	}

	@Override
	public final boolean onTouch(MotionEvent event) {
		if (!legacyTouch) {
			handleTouch(event);
			return true;
		} else {
			int displayMode = host.getKeyboardMode();
			if (displayMode == 2 || displayMode == 3) {
				return false;
			}
			handleTouch(event);
			return true;
		}
	}

	@Override
	public final void refresh() {
		if (rightIndex < 52 - keyCount) {
			firstKey += keyCount;
			rightIndex += keyCount;
		} else if (rightIndex < 51) {
			rightIndex = 51;
			firstKey = rightIndex - keyCount + 1;
		}

		leftKey = keyToNote(firstKey);
		rightKey = keyToNote(rightIndex);
		leftOffset = noteToWhiteIndex(leftKey);
		rightOffset = noteToWhiteIndex(rightKey + 1);
		if (positionListener != null) {
			positionListener.onRangeChanged(firstKey, rightIndex);
		}
		if (keyListener != null) {
			keyListener.onKeyCountChanged(keyCount);
		}
		// 录音 时刷新事件
		if (host.isRecording()) {
			host.getRecorder().recordEvent(0, 2, 110, channel);
		}
	}

	@Override
	public final void setKeyCount(int keyCount) {
		this.keyCount = keyCount;
		if (firstKey + keyCount > 52) {
			rightIndex = 51;
			firstKey = rightIndex - this.keyCount + 1;
		} else {
			rightIndex = firstKey + keyCount - 1;
		}

		leftKey = keyToNote(firstKey);
		rightKey = keyToNote(rightIndex);
		Log.e("KeyBoards", "mRightKey: " + rightKey);
		leftOffset = noteToWhiteIndex(leftKey);
		rightOffset = noteToWhiteIndex(rightKey + 1);
		updateKeyMetrics();
		if (keyListener != null) {
			keyListener.onKeyCountChanged(this.keyCount);
		}
		if (positionListener != null) {
			positionListener.onRangeChanged(firstKey, rightIndex);
		}
	}

	@Override
	public final void onResize(int width, int height) {
		if (refreshThread != null) {
			keyWidth = width / keyCount;
			keyHeight = height;
			refreshThread.setViewSize(keyWidth, keyHeight);
		}
	}

	@Override
	public final void onNoteOff(NoteEvent event) {
		boolean hasListener = keyListener != null ? true : false;
		if ( !midiResponse && hasListener == false) {
			return;
		}

		int index = event.keyIndex;
		if (index < 0 || index > 87) {
			return;
		}
		Key p=getKey(index);
		if (p == null) {
			return;
		}
		
		p.release();
		if (hasListener) {
			keyListener.onKeyStateChanged(index, false);
		}
		if (hasListener == false || midiResponse ) {
			Integer streamID = pressedNotes.get(index);
			if (streamID != null) {
				device.stopStream(streamID);
			}
		}
	}

	@Override
	public final int getKeyX(int keyIndex) {
		return keyIndex < leftKey ? -1 : keyIndex > rightKey ? 1 : 0;
	}

	@Override
	public final void updateLayout() {
		if (firstKey > 0) {
			firstKey--;
			rightIndex--;
		}
		leftKey = keyToNote(firstKey);
		rightKey = keyToNote(rightIndex);
		leftOffset = noteToWhiteIndex(leftKey);
		rightOffset = noteToWhiteIndex(rightKey + 1);
		if (positionListener != null) {
			positionListener.onRangeChanged(firstKey, rightIndex);
		}
		if (keyListener != null) {
			keyListener.onKeyCountChanged(keyCount);
		}
		// 录音 时刷新事件
		if (host.isRecording()) {
			host.getRecorder().recordEvent(0, 5, 110, channel);
		}
	}

	@Override
	public final void bindTrack(NoteEvent event) {
		int index = event.keyIndex;
		switch (event.getType()) {
		case 9: {
			if (index < 0 || index > 87) {
				return;
			}
			Key p = getKey(index);
			if (p != null) {
				p.press(event.style);
				int soundId = device.playNoteStream(index, event.getVelocity());
				pressedNotes.put(index, soundId);
			}
		}
			break;
		case 8: {
			if (index < 0 || index > 87) {
				return;
			}
			Key p = getKey(index);
			if (p != null) {
				p.release();
				Integer streamID = pressedNotes.get(index);
				if (streamID != null) {
					device.stopStream(streamID);
				}
			}
		}
			break;
		case 2:
			refresh();
			break;
		case 4:
			reset();
			break;
		case 3:
			stop();
			break;
		case 5:
			updateLayout();
			break;
		case 6:
			scrollToKey(event.pianoIndex);
			break;
		}
	}

	@Override
	public final void stop() {
		if (firstKey >= keyCount) {
			firstKey -= keyCount;
			rightIndex -= keyCount;
		} else if (firstKey > 0) {
			firstKey = 0;
			rightIndex = firstKey + keyCount - 1;
		}
		leftKey = keyToNote(firstKey);
		rightKey = keyToNote(rightIndex);
		leftOffset = noteToWhiteIndex(leftKey);
		rightOffset = noteToWhiteIndex(rightKey + 1);
		if (positionListener != null) {
			positionListener.onRangeChanged(firstKey, rightIndex);
		}
		if (keyListener != null) {
			keyListener.onKeyCountChanged(keyCount);
		}
		// 录音 时刷新事件
		if (host.isRecording()) {
			host.getRecorder().recordEvent(0, 3, 110, channel);
		}

	}

	@Override
	public final void reset() {
		if (rightIndex < 51) {
			firstKey++;
			rightIndex++;
		}
		leftKey = keyToNote(firstKey);
		rightKey = keyToNote(rightIndex);
		leftOffset = noteToWhiteIndex(leftKey);
		rightOffset = noteToWhiteIndex(rightKey + 1);
		if (positionListener != null) {
			positionListener.onRangeChanged(firstKey, rightIndex);
		}
		if (keyListener != null) {
			keyListener.onKeyCountChanged(keyCount);
		}
		// 录音 时刷新事件
		if (host.isRecording()) {
			host.getRecorder().recordEvent(0, 4, 110, channel);
		}

	}

	/**
	 * Moves the visible range so that it starts at the given white key,
	 * clamped to the keyboard.
	 * 
	 * @param diff
	 */
	@Override
	public final void scrollToKey(int diff) {
		if (diff < 0) {
			diff = 0;
		}
		if (diff + keyCount > 52) {
			diff = 52 - keyCount;
		}
		setKeyRange(diff, keyCount);
		// 录音 时刷新事件
		if (host.isRecording()) {
			host.getRecorder().recordEvent(diff, 6, 110, channel);
		}

	}

	@Override
	public final void onShow() {
		if (refreshThread == null) {
			refreshThread = new RefreshThread(this, surfaceView, this);
			refreshThread.running = true;
			refreshThread.start();
		}
		updateKeyMetrics();
	}

	@Override
	public final void onHide() {
		if (refreshThread != null) {
			refreshThread.running = false;
			try {
				refreshThread.join();
			} catch (InterruptedException e) {
			} finally {
				refreshThread = null;
			}
		}
	}

	@Override
	public final int getFirstKey() {
		return firstKey;
	}

	@Override
	public final void highlightKey(int start) {
		if (start < 0 || start > 87) {
			return;
		}
		Key key = getKey(start);
		if (key != null) {
			key.highlight();
		}
	}

	@Override
	public final int getLastKey() {
		return rightIndex;
	}

	@Override
	public final int getKeyCount() {
		return keyCount;
	}

	@Override
	public final void layout() {
			int size = allKeys.size();
			for (int i = 0; i < size; i++) {
				Key view = allKeys.get(i);
				if (view.pressed) {
					view.release();
					Integer streamID = pressedNotes.get(i);
					if (streamID != null) {
						device.stopStream(streamID);
					}
				}
			}
	}

	@Override
	public final void recycle() {

		for (int i = 0, size = allKeys.size(); i < size; i++) {
			Key key = allKeys.get(i);
			if( key == null){
				continue;
			}
			if (key.pressed == true) {
				key.release();
				Integer streamId = pressedNotes.get(i);
				if (streamId != null) {
					device.stopStream(streamId);
				}
			}
		}
	}

	@Override
	public final View getKeyboardView() {
		return surfaceView.getView();
	}

	@Override
	public final Track getTrack() {
		return midiOutput;
	}

	/**
	 * 取消绑定Track.
	 */
	@Override
	public final void show() {
		midiOutput = null;
	}

	@Override
	public final void hide() {
		// Registers this keyboard to receive note on and off events from the device manager.
		DeviceManager.getInstance(context).setNoteListener(this);
	}

	/**
	 * 取消对该对象的引用 取消对SharedPreferences的监听
	 */
	@Override
	public final void save() {
		// After this call the keyboard no longer gets note events or preference changes.
		DeviceManager.getInstance(context).setNoteListener(null);
		AppSettings.unregisterPrefsListener(context, this);
	}

	private int channel;
	private boolean midiResponse;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		if ("PRESSURESTATUS".equals(key)) {
			pressureEnabled = AppSettings.isPressureStatus(context);
		} else if ("PRESSURERATIO".equals(key)) {
			pressureLow = AppSettings.getPressureRatio(context);
			pressureHigh = pressureLow + 0.1f;
		} else if ("KEYSNUMBER".equals(key)) {
			setKeyCount(AppSettings.getKeysNumber(context));
		} else if ("DRAWLABEL".equals(key)) {
			drawLabels = AppSettings.isDrawLabel(context);
		} else if ("VIBRATOR_STATE".equals(key)) {
			vibrateEnabled = AppSettings.isVibratorState(context);
		} else if( "midi_device_is_response".equals(key)){
			midiResponse = AppSettings.isMidiDeviceResponse(context);
		}

	}

}
