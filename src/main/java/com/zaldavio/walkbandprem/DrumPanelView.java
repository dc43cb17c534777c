package com.zaldavio.walkbandprem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.dumpad.DrumInstrument;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.VelocitySoundPlayer;

/**
 * The drum kit screen's twelve pads, two rows of six, one per sound index of the kit. It plays a
 * pad for its item views, records it while the screen records, and lights the pads that a demo
 * or the pads' beat loops play through panelHandler.
 */
public class DrumPanelView extends LinearLayout implements PatternModel {
	static final int[] normalIcons = { R.drawable.openhh_up, R.drawable.ride_cymbal_up, R.drawable.sandham_up,
			R.drawable.splash_crash_up, R.drawable.closehh_up, R.drawable.low_tom_up, R.drawable.mid_tom_up,
			R.drawable.high_tom_up, R.drawable.ring_up, R.drawable.clap_up, R.drawable.snare_tom_up,
			R.drawable.bass_drum_up };
	static final int[] activeIcons = { R.drawable.openhh_down, R.drawable.ride_cymbal_down, R.drawable.sandham_down,
			R.drawable.splash_crash_down, R.drawable.closehh_down, R.drawable.low_tom_down, R.drawable.mid_tom_down,
			R.drawable.high_tom_down, R.drawable.ring_down, R.drawable.clap_down, R.drawable.snare_tom_down,
			R.drawable.bass_drum_down };

	final DrumPanelItemView[] items = new DrumPanelItemView[12];
	/** Lights the pads that a demo pattern plays (code 123, pad in arg1). */
	public final DrumPanelHandler panelHandler = new DrumPanelHandler(this);
	private final DrumKitActivity activity;
	private TouchInterceptor touchHandler;

	public DrumPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (DrumKitActivity) context;
		setOrientation(VERTICAL);
		PatternManager.getInstance(context).setHandler(panelHandler);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int row = 0; row < 2; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			for (int col = 0; col < 6; col++) {
				int index = row * 6 + col;
				DrumPanelItemView item = (DrumPanelItemView) inflater.inflate(R.layout.drum_panel_item, rowLayout, false);
				item.setItemStyle(new ItemStyle(index, normalIcons[index], activeIcons[index]));
				item.setPatternModel(this);
				rowLayout.addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
				items[index] = item;
			}
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	public final void setTouchHandler(TouchInterceptor handler) {
		touchHandler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchHandler != null && touchHandler.onTouchEvent(ev);
	}

	/** The pad under the point, in this view's coordinates, or null. */
	final DrumPanelItemView itemAt(float x, float y) {
		int[] origin = new int[2];
		int[] at = new int[2];
		getLocationInWindow(origin);
		for (DrumPanelItemView item : items) {
			item.getLocationInWindow(at);
			float left = at[0] - origin[0];
			float top = at[1] - origin[1];
			if (x >= left && x < left + item.getWidth() && y >= top && y < top + item.getHeight()) {
				return item;
			}
		}
		return null;
	}

	/** Plays the kit's sound of the pad at level 1..3, and records it while recording. */
	@Override
	public final void playPad(int index, int level) {
		InstrumentPlayer player = activity.instrument;
		if (player instanceof VelocitySoundPlayer) {
			((VelocitySoundPlayer) player).playVelocity(index, level);
		}
		if (activity.isRecordingNow()) {
			activity.currentRecorder.recordEvent(index, 2, level, 0);
		}
	}

	/** Plays a recorded pad note: the note is the pad, the velocity its level. */
	public final void playNote(NoteEvent note) {
		int index = note.getNote();
		if (index >= 0 && index < items.length) {
			panelHandler.obtainMessage(123, index, 0).sendToTarget();
			playPad(index, note.getVelocity());
		}
	}

	public final void clearPattern() {
		PatternManager.getInstance(getContext()).clearStyles();
		for (DrumPanelItemView item : items) {
			item.reset();
		}
	}

	public final void setTrackPattern(int index, int[] steps) {
		items[index].setBeatSteps(steps);
	}

	public final void refreshDrums() {
		for (DrumPanelItemView item : items) {
			item.invalidate();
		}
	}

	public final void release() {
		for (DrumPanelItemView item : items) {
			AppSettings.unregisterPrefsListener(getContext(), item);
		}
	}

	public final int getInstrumentIndex(DrumInstrument instrument) {
		return instrument.ordinal();
	}

	public final String getInstrument(int index) {
		return DrumInstrument.values()[index].name();
	}
}
