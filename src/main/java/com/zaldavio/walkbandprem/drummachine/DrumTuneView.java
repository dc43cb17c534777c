package com.zaldavio.walkbandprem.drummachine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavio.walkbandprem.sound.VelocitySoundPlayer;

/**
 * The step grid: one row per drum, one column per step of all measures. A tap cycles a cell
 * 0 → 1 → 2 → 3 → 0; while playing, DrumTunePlaybackTask sounds each step's drums in turn.
 */
public class DrumTuneView extends View {
	/** MIDI velocity of each cell value. */
	static final int[] velocities = { 0, 64, 96, 127 };
	/**
	 * The kits' sound index (DrumPatterns order) of each drum row: Tom 1 is the high tom, Tom 2
	 * the mid and Tom 3 the low tom, Crash the splash cymbal and Cowbell the ring.
	 */
	private static final int[] SOUND_INDEXES = { 7, 6, 5, 4, 10, 11, 1, 3, 0, 2, 8, 9 };
	private static final int[] CELL_COLORS = { 0xff424242, 0xff81c784, 0xff43a047, 0xff1b5e20 };

	volatile boolean running;
	volatile boolean playing;
	volatile Tune tune;
	int drumCount = Tune.DRUM_NAME_ARRAY.length;
	volatile int currentStep;
	volatile int measureNum = 1;
	volatile int stepsPerMeasure = 16;
	IndexChangeListener stepListener;
	volatile VelocitySoundPlayer soundPlayer;
	MidiOutput midiOutput;
	private final Paint paint = new Paint();

	public DrumTuneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void setTune(Tune tune) {
		measureNum = Math.max(1, tune.getMeasureNum());
		stepsPerMeasure = tune.getBeatLength();
		if (currentStep >= measureNum * stepsPerMeasure) {
			currentStep = 0;
		}
		this.tune = tune;
		postInvalidate();
	}

	/** The sound index of a drum row. */
	final int getDrumIndex(int row) {
		return SOUND_INDEXES[row];
	}

	/** Starts playing from the current step; the playback thread starts on the first call. */
	final void play() {
		playing = true;
		if (!running) {
			running = true;
			new Thread(new DrumTunePlaybackTask(this)).start();
		}
	}

	final void stop() {
		playing = false;
		currentStep = 0;
		postInvalidate();
	}

	/** Ends the playback thread. */
	final void release() {
		playing = false;
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Tune t = tune;
		if (t == null) {
			return;
		}
		int steps = measureNum * stepsPerMeasure;
		float cellWidth = (float) getWidth() / steps;
		float cellHeight = (float) getHeight() / drumCount;
		Drum[] drums = t.getDrumCombination();
		for (int row = 0; row < drumCount; row++) {
			int[] beat = drums[row].getBeat();
			for (int step = 0; step < steps && step < beat.length; step++) {
				paint.setColor(CELL_COLORS[Math.min(3, beat[step])]);
				canvas.drawRect(step * cellWidth + 1, row * cellHeight + 1, (step + 1) * cellWidth - 1,
						(row + 1) * cellHeight - 1, paint);
			}
		}
		if (playing) {
			paint.setColor(0x40ffeb3b);
			canvas.drawRect(currentStep * cellWidth, 0, (currentStep + 1) * cellWidth, getHeight(), paint);
		}
		paint.setColor(Color.WHITE);
		for (int m = 1; m < measureNum; m++) {
			float x = m * stepsPerMeasure * cellWidth;
			canvas.drawRect(x - 1, 0, x + 1, getHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || tune == null || getWidth() == 0) {
			return true;
		}
		int step = (int) (event.getX() * measureNum * stepsPerMeasure / getWidth());
		int row = (int) (event.getY() * drumCount / getHeight());
		if (row >= 0 && row < drumCount) {
			tune.getDrumCombination()[row].putState(step);
			invalidate();
		}
		return true;
	}
}
