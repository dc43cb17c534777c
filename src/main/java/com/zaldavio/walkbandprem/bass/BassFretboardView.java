/*
 * Turns touches on a four-string bass fretboard, and incoming note events, into notes played
 * through a NotePlayer, and draws the fret bars and inlay markers that sit over four
 * BassStringView children. onTouchEvent maps each pointer's y to a string and x to a fret, plays
 * the note through computeNote and pluckString, and keeps the returned handle in a per-pointer
 * FretboardTouchState until releaseTouch ends it. While a Track is attached, every note-on,
 * note-off and bend is also written to it. onMeasure sets the layout values that hit-testing and
 * drawing share, preference changes switch between chord and fret play, and destroy releases
 * bitmaps, the executor and the preference listener.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ResultCallback;
import com.zaldavio.walkbandprem.device.DeviceManager;
import com.zaldavio.walkbandprem.device.NoteEventListener;
import com.zaldavio.walkbandprem.midi.event.ControlEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.recording.TrackFactory;
import com.zaldavio.walkbandprem.sound.AbstractSoundPlayer;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.NotePlayer;
import com.zaldavio.walkbandprem.util.PointerMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BassFretboardView extends LinearLayout implements
		SharedPreferences.OnSharedPreferenceChangeListener, NoteEventListener,
		ResultCallback {
	/**
	 * Pitch multipliers for bend levels 0 to 10, where level 0 is unbent; index i pairs with
	 * pitchBendSteps[i].
	 */
	static final float[] bendRatios = { 1.0f, 1.02f, 1.03f, 1.04f, 1.05f,
			1.06f, 1.07f, 1.08f, 1.09f, 1.1f, 1.12f };

	/**
	 * Control value for each bend level; outgoing bends are split into 7-bit halves from this
	 * table, and applyPitchBend maps incoming values back onto it.
	 */
	static final int[] pitchBendSteps;
	static {
		pitchBendSteps = new int[BassFretboardView.bendRatios.length];
		// starts[0] keeps the array default of 0, so level 0 encodes no bend.
		int starts[] = new int[BassFretboardView.bendRatios.length];
		starts[1] = 819;
		starts[2] = 1638;
		starts[3] = 2457;
		starts[4] = 3276;
		starts[5] = 4096;
		starts[6] = 4915;
		starts[7] = 5734;
		starts[8] = 6553;
		starts[9] = 7372;
		starts[10] = 8191;
		for (int i = 0; i < starts.length; i++)
			BassFretboardView.pitchBendSteps[i] = starts[i];
	}
	/**
	 * When true, the x position is ignored, every string plays the chord's fret for that string,
	 * and no fret bars are drawn.
	 */
	private boolean chordMode;

	/**
	 * May be null; chord mode then plays open strings.
	 */
	private Chords chords;
	private Bitmap capoImage;
	private int[] stringDimens;
	private Paint paint;
	private PointerMap<Bitmap> rivetImages;
	private Rect drawRect;
	private Context context;

	/**
	 * Set only by onMeasure in landscape; hit-testing and drawing both rely on them.
	 */
	private int viewWidth, viewHeight;
	private int stringSpacing;
	private int nutX;
	/**
	 * Pixel offset of the scrolled fret area, applied in getFretAt, onDraw and the press pointer.
	 */
	private int scrollX = 0;
	/**
	 * Width of one fret in pixels.
	 */
	private int capoDistance;
	private int capoWidth = 32;
	private int rivetWidth;
	private ExecutorService executor;
	private boolean pitchBend = false;
	/**
	 * Recording track; null when nothing is recorded, and every write to it checks for null first.
	 */
	private Track eventSink;
	private boolean showPressPoint = true;

	private NotePlayer controller;
	/**
	 * Touch state keyed by pointer id, so each finger can hold and release its own note.
	 */
	private PointerMap<FretboardTouchState> touchPoints = new PointerMap<FretboardTouchState>();
	// 每一根弦上次弹奏的midi音符,用于发送结束事件
	private int[] lastNotes = new int[4];

	public BassFretboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.stringDimens = new int[] { R.dimen.bass_string_1,
				R.dimen.bass_string_2, R.dimen.bass_string_3,
				R.dimen.bass_string_4 };

		this.context = context;
		// The context must be a BassActivity or this cast throws; this view is passed as the
		// callback, so onResultReady may replace the player later.
		controller = (NotePlayer) ((BassActivity) this.context)
				.obtainPlayer(this);

		// Shared with the four string views and shut down in destroy.
		executor = Executors.newCachedThreadPool();

		AppSettings.registerPrefsListener(this.context, this);
		chordMode = AppSettings.isBassPlayMode(this.context);
		showPressPoint = AppSettings.isBassShowPressPoint(this.context);
		pitchBend = AppSettings.isBassPitchBend(this.context);

		capoWidth = (int) this.context.getResources().getDimension(
				R.dimen.bass_capo_width);
		capoDistance = (int) this.context.getResources().getDimension(
				R.dimen.bass_capo_distance);
		rivetWidth = (int) this.context.getResources().getDimension(
				R.dimen.bass_rivet_width);

		capoImage = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.bass_capo_img);
		drawRect = new Rect();
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);

		rivetImages = new PointerMap<Bitmap>();
		// Keys are fret numbers; onDraw looks up a marker by the fret it belongs to.
		rivetImages.put(3, BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.guitar_rivet_3));
		rivetImages.put(5, BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.guitar_rivet_5));
		rivetImages.put(7, BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.guitar_rivet_7));
		rivetImages.put(9, BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.guitar_rivet_9));
		rivetImages.put(12, BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.guitar_rivet_12));
		rivetImages.put(15, BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.guitar_rivet_15));
		rivetImages.put(17, BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.guitar_rivet_17));
		rivetImages.put(19, BitmapFactory.decodeResource(this.context
				.getResources(), R.drawable.guitar_rivet_19));

		// Child i is string i, which every getChildAt(string) cast below depends on.
		addStringViews();
	}

	/** 计算指定y坐标落在哪根弦上 */
	private int getStringAt(float y) {
		// With stringSpacing 50, y = 120 gives string 2; anything below the fourth row is clamped
		// to 3.
		int string = (int) (y / stringSpacing);
		if (string > 3)
			return 3;
		return string;
	}

	/** 计算指定x坐标对应的品丝 */
	private int getFretAt(float x) {
		if (chordMode) { // 和弦弹奏时固定返回0
			return 0;
		}
		int fret = 0;
		if (x > nutX) {
			// With nutX 100, scrollX 0 and capoDistance 80, x = 250 gives mPosX 150 and fret 2; a
			// touch at or left of the nut is the open string.
			int mPosX = (int) (scrollX + (x - nutX));
			fret = mPosX / capoDistance + 1;
		}
		return fret;
	}

	/** 计算弹奏的音值 */
	private int computeNote(int string, int fret, float pressure) {
		// -1 means nothing was started, and releaseTouch skips such a touch.
		int noteOn = -1;
		if (chordMode) {
			if (chords != null) {
				int capo = chords.getCapo()[string];
				// A chord fret outside 0 to 22 leaves that string silent.
				if (capo >= 0 && capo <= 22) {
					noteOn = this.pluckString(string, capo, pressure);
				}
			} else {
				noteOn = this.pluckString(string, 0, pressure);
			}
		} else {
			noteOn = this.pluckString(string, fret, pressure);
		}

		return noteOn;
	}

	/** 拨一根弦 */
	private int pluckString(int string, int fret, float pressure) {
		int noteOn = -1;
		// Only frets 0 to 22 have entries in NoteTable.fretNotes; other frets play nothing and
		// return -1.
		if (fret >= 0 && fret <= 22) {
			int note = NoteTable.fretNotes[string][fret];
			if (controller != null) {
				// The returned handle is what releaseNote, releaseNoteSoon and bendNote are given
				// later.
				noteOn = controller.playWithPressure(string, note, pressure);
				BassStringView child = (BassStringView) getChildAt(string);
				child.startShakeAnimation();
				if (!chordMode && showPressPoint)
					child.showPressPointer(fret, nutX, scrollX);

				if (eventSink != null) {
					eventSink.addEvent(new NoteOnEvent(0, 0, note + 21,
							AbstractSoundPlayer.velocityForPressure(pressure))
					);
				}
				// Remembered so stopAllNotes can write a note-off for each string.
				lastNotes[string] = note;
			}
		}
		return noteOn;
	}

	private void addStringViews() {

		for (int j = 0; j < 4; j++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Equal weights split the height into four equal rows, matching stringSpacing = height
			// / 4 in onMeasure.
			params.weight = 1.0f;
			BassStringView child = new BassStringView(context, j,
					stringDimens[j], executor);
			addView(child, params);
		}
	}

	public final void detachEventSink() {
		eventSink = null;
	}

	public final int getNutX() {
		return nutX;
	}

	public final void setFretScrollX(int scrollX) {
		this.scrollX = scrollX;
		// postInvalidate redraws the fret bars at the new offset and can be called off the UI
		// thread.
		this.postInvalidate();
	}

	public final void setChords(Chords chords) {
		this.chords = chords;
	}

	public final int getCapoDistance() {
		return capoDistance;
	}

	public final void destroy() {
		// After destroy the bitmaps are gone, so destroy is the last call made on this view.
		if (capoImage != null && !capoImage.isRecycled()) {
			capoImage.recycle();
			capoImage = null;
		}

		if (rivetImages != null) {
			final int size = rivetImages.size();
			for (int i = 0; i < size; i++) {
				Bitmap rivet = rivetImages.valueAt(i);
				if (!rivet.isRecycled()) {
					rivet.recycle();
				}
			}
		}
		for (int i = 0; i < 4; i++) {
			((BassStringView) getChildAt(i)).releaseBitmaps();
		}
		if (executor != null) {
			// shutdown lets tasks already queued run but accepts no new ones.
			executor.shutdown();
			executor = null;
		}

		AppSettings.unregisterPrefsListener(context, this);
	}

	public final void register() {
		// DeviceManager holds one note listener; register makes this view it and unregister clears
		// it.
		DeviceManager.getInstance(context).setNoteListener(this);
	}

	public final void unregister() {
		DeviceManager.getInstance(context).setNoteListener(null);
	}

	public final void stopAllNotes() {
		controller.stopAllNotes();

		for (int i = 0; i < 4; i++) {
			final BassStringView string = (BassStringView) getChildAt(i);
			// Lower mode stays on until resumeAllStrings turns it off.
			string.setLowerMode(true);
			if (eventSink != null)
				eventSink.addEvent(new NoteOffEvent(0, 0, lastNotes[i] + 21, 30));
		}
	}

	public final void resumeAllStrings() {
		for (int i = 0; i < 4; i++) {
			final BassStringView string = (BassStringView) getChildAt(i);
			string.setLowerMode(false);
		}
	}

	public final void selectFret(int index) {
		// Same 7 to 44 range that playMidiNote accepts.
		if (index <= 44 && index >= 7) {
			controller.releaseKey(index);
			if (eventSink != null)
				eventSink.addEvent(new NoteOffEvent(0, 0, index + 21, 30));
		}
	}

	/** 根据midi音符弹奏对应的弦和品 */
	public final void playMidiNote(int note, int velocity) {
		int string = 0;
		// Starting at 22 means only a distance below 22 is taken; if none is found the string
		// stays 0 and the fret 22.
		int fret = 22;
		if (note > 44 || note < 7)
			return;

		int stringOffset[] = NoteTable.stringStarts;
		// Picks the string whose open note is at or below the note with the smallest gap, so the
		// lowest fret wins: a note 5 above one string's start and 10 above another's plays fret 5.
		for (int i = 0; i < 4; i++) {
			final int startNote = stringOffset[i];
			int d = Math.abs(note - startNote);
			if (d < fret && note >= startNote) {
				fret = d;
				string = i;
			}
		}
		if (fret >= 0 && fret <= 22 && controller != null) {
			final int index = NoteTable.fretNotes[string][fret];
			controller.playNote(index, velocity);
			BassStringView child = (BassStringView) getChildAt(string);
			child.startShakeAnimation();
			if (!chordMode)
				child.showPressPointer(fret, nutX, scrollX);
			if (eventSink != null) {
				eventSink.addEvent(new NoteOnEvent(0, 0, index + 21, velocity));
			}
		}
	}

	public final void applyPitchBend(int lsb, int msb) {
		// Rebuilds the value from two 7-bit halves and takes the first step at or above it: msb
		// 32, lsb 0 gives 4096, level 5, ratio 1.06; values above every step leave level 0.
		int r = (msb << 7) + lsb;
		int index = 0;
		int steps[] = BassFretboardView.pitchBendSteps;
		final int N = steps.length;
		for (int i = 0; i < N; i++) {
			if (r <= steps[i]) {
				index = i;
				break;
			}
		}
		float scale = BassFretboardView.bendRatios[index];
		this.controller.setPitchBend(scale);
	}

	@Override
	public final void onNoteOff(NoteEvent event) {
		this.selectFret(event.keyIndex);
	}

	@Override
	public final void onNoteOn(NoteEvent event) {
		this.playMidiNote(event.keyIndex, event.getVelocity());
	}

	@Override
	public final void onResultReady(InstrumentPlayer that) {
		// Receives the player that obtainPlayer delivers through this callback.
		this.controller = (NotePlayer) that;
	}

	public final void attachTrack(TrackFactory factory) {
		if (null != factory) {
			eventSink = factory.createTrack(false);
			if (eventSink != null) {
				// The track takes the current instrument's program.
				eventSink.setProgram(controller.getProgram());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// In chord mode the fret area is not drawn.
		if (!chordMode) {
			for (int i = 1; i < 23; i++) {
				// Bar i is centred on nutX + i * capoDistance, shifted left by scrollX; with nutX
				// 100, capoDistance 80, capoWidth 32 and scrollX 0, bar 1 starts at 164. Bars at
				// or left of the nut or past the right edge are skipped.
				int x = nutX + capoDistance * i - capoWidth / 2 - scrollX;
				if (x > nutX && x <= viewWidth) {
					drawRect.top = 0;
					drawRect.left = x;
					drawRect.right = drawRect.left + capoWidth;
					drawRect.bottom = viewHeight;
					canvas.drawBitmap(capoImage, null, drawRect, paint);
				}

				if (i == 3 || i == 5 || i == 7 || i == 9 || i == 15 || i == 17
						|| i == 19) {
					// A single marker sits in the middle of the space between bar i - 1 and bar i,
					// centred vertically.
					x = nutX + capoDistance * (i - 1) + capoDistance / 2
							- rivetWidth / 2 - scrollX;
					if (x > nutX && x + rivetWidth <= viewWidth) {
						drawRect.left = x;
						drawRect.top = viewHeight / 2 - rivetWidth / 2;
						drawRect.right = drawRect.left + rivetWidth;
						drawRect.bottom = drawRect.top + rivetWidth;
						canvas.drawBitmap(rivetImages.get(i), null, drawRect,
								paint);
					}
				} else if (i == 12) {
					// Fret 12 gets two markers, on the boundary after the first row and the one
					// after the third.
					x = nutX + capoDistance * (i - 1) + capoDistance / 2
							- rivetWidth / 2 - scrollX;
					if (x > nutX && x + rivetWidth <= viewWidth) {
						drawRect.left = x;
						drawRect.top = stringSpacing - rivetWidth / 2;
						drawRect.right = drawRect.left + rivetWidth;
						drawRect.bottom = drawRect.top + rivetWidth;
						canvas.drawBitmap(rivetImages.get(i), null, drawRect,
								paint);

						drawRect.top = stringSpacing * 3 - rivetWidth / 2;
						drawRect.bottom = drawRect.top + rivetWidth;
						canvas.drawBitmap(rivetImages.get(i), null, drawRect,
								paint);
					}
				}

			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Configuration config = context.getResources().getConfiguration();
		// Other orientations keep the previous values.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
			// BassActivity.fretScale is the share of the width left of the nut.
			nutX = (int) (viewWidth * BassActivity.fretScale);
			stringSpacing = viewHeight / 4;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Only the play mode changes what is drawn, so only it redraws.
		if (key.equals("bass_play_mode")) {
			chordMode = AppSettings.isBassPlayMode(context);
			postInvalidate();
		}
		if (key.equals("bass_show_press_point")) {
			showPressPoint = AppSettings.isBassShowPressPoint(context);
		}
		if (key.equals("bass_is_pitch_bend")) {
			pitchBend = AppSettings.isBassPitchBend(context);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		// For the pointer actions the upper bits carry the pointer index, taken below with a shift
		// of 8.
		int c = action & MotionEvent.ACTION_MASK;
		switch (c) {
		case MotionEvent.ACTION_DOWN: {
			int id = event.getPointerId(0);
			float y = event.getY(0);

			int p = getStringAt(y);
			if (p != -1) {
				int n = getFretAt(event.getX(0));
				// A state object is created once per pointer id and reused on later touches.
				if (!touchPoints.containsKey(id)) {
					touchPoints.put(id, new FretboardTouchState(this));
				}
				FretboardTouchState state = touchPoints.get(id);
				// touchY stores the touch-down y, which later serves as the bend origin.
				state.stringIndex = p;
				state.fretIndex = n;
				state.touchY = y;
				if (p >= 0) {
					state.fingerIndex = computeNote(p, n, event.getPressure(0));
				}
			}
		}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			int index = action >> 8;
			int id = event.getPointerId(index);
			float y = event.getY(index);

			int p = getStringAt(y);
			if (p != -1) {
				int n = getFretAt(event.getX(index));
				if (!touchPoints.containsKey(id)) {
					touchPoints.put(id, new FretboardTouchState(this));
				}
				FretboardTouchState state = touchPoints.get(id);
				state.stringIndex = p;
				state.fretIndex = n;
				state.touchY = y;
				if (p >= 0) {
					state.fingerIndex = computeNote(p, n, event.getPressure(index));
				}
			}
		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			int index = action >> 8;
			int id = event.getPointerId(index);

			// A pointer that was never tracked has no state and is ignored.
			FretboardTouchState state = touchPoints.get(id);
			if (state != null) {
				releaseTouch(state);
				touchPoints.remove(id);
			}
		}
			break;
		case MotionEvent.ACTION_MOVE:
			final int N = event.getPointerCount();
			// Each move event reports every pointer still down.
			for (int i = 0; i < N; i++) {
				int id = event.getPointerId(i);
				float y = event.getY(i);

				int p = getStringAt(y);
				if (p == -1) {
					break;
				}
				int n = getFretAt(event.getX(i));
				if (!touchPoints.containsKey(id)) {
					touchPoints.put(id, new FretboardTouchState(this));
				}
				FretboardTouchState point = touchPoints.get(id);
				if (chordMode) { // 和弦模式只做弹弦
					// Chord mode sounds again only when a finger crosses to another string, giving
					// a strum.
					if (p >= 0 && p != point.stringIndex) {
						releaseTouch(point);
						point.stringIndex = p;
						point.fretIndex = n;
						if (p >= 0) {
							point.fingerIndex = computeNote(p, n, event.getPressure(i));
						}
					}
				} else {
					if (p >= 0) {
						if (pitchBend) {
							// With bend on, a fret change starts a new note, while the same fret
							// bends the held note by vertical travel from touchY; a string change
							// alone does nothing.
							if (n != point.fretIndex) {
								releaseTouch(point);
								point.stringIndex = p;
								point.fretIndex = n;
								if (p >= 0) {
									point.fingerIndex = computeNote(p, n, event.getPressure(i));
								}
							} else if (point.fretIndex <= 22 && point.fingerIndex != -1) {
								// Past fret 22 nothing sounds, so there is no note to bend.
								// 音符不变，计算滑音弯曲的数据
								int note = NoteTable.fretNotes[point.stringIndex][point.fretIndex];
								// 根据移动的距离计算滑音比例,0-10
								int delta;
								if (!chordMode)
									delta = (int) (Math.abs(y - point.touchY) / (stringSpacing / 4));
								else
									delta = 0;

								// 大于10即为弯曲到底，最多只有10级的弯曲
								System.out.println("delta: " + delta);
								// Travel past 10 levels stays at full bend.
								final int delta_ = delta > 10 ? 10 : delta;
								final float scale = BassFretboardView.bendRatios[delta_];
								this.controller.bendNote(point.fingerIndex,
										note, scale);
								final int steps = BassFretboardView.pitchBendSteps[delta_];
								int msb = steps >> 7;
								// Step 1638 splits into msb 12 and lsb 102, which applyPitchBend
								// joins back into 1638.
								int lsb = steps & 0x7F;
								if (this.eventSink != null)
									this.eventSink.addEvent(new ControlEvent(
											lsb, msb));
							}
						} else {
							// Without bend, any change of fret or string ends the note and starts
							// a new one, so a slide sounds as separate notes.
							if (n != point.fretIndex || p != point.stringIndex) {
								releaseTouch(point);
								point.stringIndex = p;
								point.fretIndex = n;
								if (p >= 0) {
									point.fingerIndex = computeNote(p, n, event.getPressure(i));
								}
							}
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP: {
			int id = event.getPointerId(0);
			// ACTION_UP is the last pointer leaving.
			FretboardTouchState state = touchPoints.get(id);
			if (state != null) {
				releaseTouch(state);
				touchPoints.remove(id);
			}
		}
		// ACTION_UP falls through to release any remaining touches.
		case MotionEvent.ACTION_CANCEL:
			// Releases whatever is left, such as all touches on a cancel, then starts a fresh map.
			for (int i = 0; i < touchPoints.size(); i++)
				releaseTouch(touchPoints.valueAt(i));
			touchPoints = new PointerMap<FretboardTouchState>();
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private void releaseTouch(FretboardTouchState state) {
		if (state.fingerIndex == -1)
			return;
		boolean release = false;
		int st = state.fretIndex;
		// In chord mode fretIndex is 0, so the note-off pitch comes from the chord's fret for the
		// string, and the true flag goes with it to addEventWithOffset.
		if (chordMode) {
			controller.releaseNoteSoon(state.fingerIndex);
			release = true;
			if (eventSink != null && chords != null) {
				int index = chords.getCapo()[state.stringIndex];
				// A chord fret above 22 falls back to the open string.
				if (index > 22)
					index = 0;
				st = index;
			} else {
				st = 0;
			}
		} else {
			controller.releaseNote(state.fingerIndex);

		}

		if (eventSink != null) {
			// Any exception from the lookup or the track is swallowed, so releasing a touch does
			// not throw.
			try {
				final int index = st <= 22 ? st : 0;
				int note = NoteTable.fretNotes[state.stringIndex][index];
				eventSink.addEventWithOffset(new NoteOffEvent(0, 0, note + 21,
						30), release);
			} catch (Exception e) {
			}
		}
	}
}
