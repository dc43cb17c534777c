package com.zaldavio.walkbandprem.guitar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ResultCallback;
import com.zaldavio.walkbandprem.bass.Chords;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.recording.TrackFactory;
import com.zaldavio.walkbandprem.sound.AbstractSoundPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.util.PointerMap;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The guitar: the chord bar (chord mode only) over six strings. A string sounds where it is
 * touched: column 0 is the open string, columns 1 to FRETS the frets. In chord mode a touch sounds
 * the string at the selected chord's fret (capo), and a string the chord mutes (-1) stays silent.
 * Sliding onto another string plucks it too (a strum); with pitch bend on, sliding along a string
 * to another fret sounds that fret (solo mode) and pushing the string sideways bends the note.
 */
public final class FretboardView extends LinearLayout
		implements View.OnTouchListener, OnChordClickListener, ResultCallback {
	static final int FRETS = 12;
	/** Sample keys (MIDI note - 21) of the open strings, string 0 the high E: E4 B3 G3 D3 A2 E2. */
	static final int[] OPEN_KEYS = { 43, 38, 34, 29, 24, 19 };

	final BowstringView[] strings = new BowstringView[6];
	private final HorizontalScrollView chordScroll;
	private final LinearLayout chordBar;
	private final LinearLayout stringsPanel;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Paint fretPaint = new Paint();
	private final PointerMap<FretTouchState> touches = new PointerMap<FretTouchState>();

	InstrumentPlayer player;
	ArrayList<Chords> chords;
	int selectedChord = -1;
	boolean chordMode;
	private Track track;

	public FretboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		chordScroll = new HorizontalScrollView(context);
		chordBar = new LinearLayout(context);
		chordScroll.addView(chordBar);
		addView(chordScroll, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.chords_bt_height) * 3 / 2));
		stringsPanel = new LinearLayout(context);
		stringsPanel.setOrientation(VERTICAL);
		for (int i = 0; i < 6; i++) {
			strings[i] = new BowstringView(context, i, executor);
			stringsPanel.addView(strings[i], new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		addView(stringsPanel, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		stringsPanel.setOnTouchListener(this);
		fretPaint.setColor(Color.LTGRAY);
		setWillNotDraw(false);
		if (context instanceof BaseInstrumentActivity) {
			player = ((BaseInstrumentActivity) context).obtainPlayer(this);
		}
	}

	@Override
	public void onResultReady(InstrumentPlayer player) {
		this.player = player;
	}

	/** Chord mode shows the chord bar; solo mode hides it. */
	final void setChordMode(boolean chordMode) {
		this.chordMode = chordMode;
		chordScroll.setVisibility(chordMode ? VISIBLE : GONE);
	}

	/** Puts the chords on the chord bar and selects the first. */
	final void setChords(ArrayList<Chords> list) {
		chords = list;
		chordBar.removeAllViews();
		int size = list == null ? 0 : list.size();
		for (int i = 0; i < size; i++) {
			ChordButton button = new ChordButton(getContext(), i, this);
			button.setChords(list.get(i));
			button.setText(list.get(i).getName());
			chordBar.addView(button);
		}
		selectedChord = -1;
		if (size > 0) {
			onChordClick(chordBar.getChildAt(0), 0);
		}
	}

	@Override
	public void onChordClick(View view, int position) {
		ChordButton.selectIn(chordBar, position);
		selectedChord = position;
	}

	/** The chord the strings sound in chord mode, or null. */
	final Chords getSelectedChord() {
		return chords != null && selectedChord >= 0 && selectedChord < chords.size()
				? chords.get(selectedChord) : null;
	}

	/** Draws the frets over the strings: the nut after the open-string column, then a line a fret. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float columnWidth = stringsPanel.getWidth() / (float) (FRETS + 1);
		for (int i = 1; i <= FRETS; i++) {
			fretPaint.setStrokeWidth(i == 1 ? 6 : 2);
			canvas.drawLine(i * columnWidth, stringsPanel.getTop(), i * columnWidth, stringsPanel.getBottom(), fretPaint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		float rowHeight = v.getHeight() / 6f;
		float columnWidth = v.getWidth() / (float) (FRETS + 1);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			FretTouchState state = new FretTouchState(this);
			state.stringIndex = stringAt(event.getY(index), rowHeight);
			state.fret = fretAt(event.getX(index), columnWidth);
			state.touchOffset = event.getY(index);
			state.finger = pluck(state.stringIndex, state.fret, columnWidth);
			touches.put(event.getPointerId(index), state);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				FretTouchState state = touches.get(event.getPointerId(i));
				if (state == null) {
					continue;
				}
				int string = stringAt(event.getY(i), rowHeight);
				int fret = fretAt(event.getX(i), columnWidth);
				boolean bend = !chordMode && AppSettings.isPitchBendEnabled(getContext());
				if (string != state.stringIndex && !bend) {
					// a strum across the strings
					release(state);
					state.stringIndex = string;
					state.fret = fret;
					state.touchOffset = event.getY(i);
					state.finger = pluck(string, fret, columnWidth);
				} else if (bend && fret != state.fret) {
					release(state);
					state.fret = fret;
					state.touchOffset = event.getY(i);
					state.finger = pluck(state.stringIndex, fret, columnWidth);
				} else if (bend && player instanceof AbstractSoundPlayer && state.finger >= 0) {
					float push = Math.min(Math.abs(event.getY(i) - state.touchOffset) / rowHeight, 1f);
					((AbstractSoundPlayer) player).setCurrentRate((float) Math.pow(2, push * 2 / 12f));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL: {
			int id = event.getPointerId(index);
			FretTouchState state = touches.get(id);
			if (state != null) {
				release(state);
				touches.remove(id);
			}
			if (action == MotionEvent.ACTION_CANCEL) {
				for (int i = 0; i < event.getPointerCount(); i++) {
					FretTouchState other = touches.get(event.getPointerId(i));
					if (other != null) {
						release(other);
					}
				}
				touches.clear();
			}
			break;
		}
		}
		return true;
	}

	private static int stringAt(float y, float rowHeight) {
		return Math.max(0, Math.min(5, (int) (y / rowHeight)));
	}

	private static int fretAt(float x, float columnWidth) {
		return Math.max(0, Math.min(FRETS, (int) (x / columnWidth)));
	}

	/**
	 * Sounds the string at the fret (in chord mode at the chord's fret) and returns the key played,
	 * or -1 when the chord mutes the string.
	 */
	private int pluck(int string, int fret, float columnWidth) {
		if (chordMode) {
			Chords chord = getSelectedChord();
			fret = chord == null ? 0 : chord.getCapo()[string];
			if (fret < 0) {
				return -1;
			}
		}
		int key = OPEN_KEYS[string] + fret;
		playKey(key, 100);
		strings[string].vibrate();
		if (fret > 0 && AppSettings.isShowPressPoint(getContext())) {
			strings[string].showPressPoint((int) (fret * columnWidth), (int) ((fret + 1) * columnWidth));
		}
		return key;
	}

	private void release(FretTouchState state) {
		if (state.finger >= 0 && track != null) {
			track.addEvent(new NoteOffEvent(0, 0, state.finger + 21, 0));
		}
	}

	/** Plays a key (MIDI note - 21) on the guitar's sound and records it. */
	final void playKey(int key, int velocity) {
		if (player != null) {
			player.playNote(key, velocity);
		}
		if (track != null) {
			track.addEvent(new NoteOnEvent(0, 0, key + 21, velocity));
		}
	}

	/** Records what the strings play into a new track of the recorder. */
	final void attachTrack(TrackFactory recorder, int program) {
		track = recorder.createTrack(false);
		track.setProgram(program);
	}

	final void detachTrack() {
		track = null;
	}

	/** Stops the string animations. */
	final void release() {
		executor.shutdown();
	}
}
