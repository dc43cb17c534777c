/*
 * A single drum pad that runs a three-state cycle on touches. The first touch plays the pad
 * through the PatternModel at a level set by pressure. A second touch while still held enters beat
 * setting and stores a beat in the PatternManager, and the next touch cancels it. With the host's
 * MIDI enabled, each touch also sends note events through the host's MIDI sink. The pressure
 * thresholds are static, shared by every pad, and reloaded when the PRESSURERATIO preference
 * changes. onFinishInflate, setItemStyle and setPatternModel must all have run before touches,
 * since they supply child views, index, icons and pattern.
 */
package com.zaldavio.walkbandprem;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldavio.walkbandprem.dumpad.DrumPadStorage;

public class DrumPanelItemView extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener, PatternModelSink {

	private DrumKitHost host;
	private boolean pressed = false;
	
	private static float pressureLow;
	private static float pressureHigh;
	
	/**
	 * Indexed by beats minus one, so it covers 1 to 6 beats.
	 */
	public static int[] timeSignatureIcons = new int[] {
		R.drawable.time_signature_0,
		R.drawable.time_signature_1,
		R.drawable.time_signature_2,
		R.drawable.time_signature_3,
		R.drawable.time_signature_4,
		R.drawable.time_signature_5
	};
	
	private PatternModel pattern;
	private PatternManager patternManager;
	private ImageView colorView;
	private ImageView iconView;
	private ImageView timeSignView;
	private ImageView settingView;
	
	private Drawable activeIcon; // 图钮按下时的图标
	private Drawable normalIcon; // normal status icon
	private int state; // 0-normal, 1-touched, 2-beat setting
	public ItemStyle itemStyle;

	public DrumPanelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public DrumPanelItemView(Context context) {
		super(context);
		init();
	}

	public DrumPanelItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	    // The context must be a DrumKitHost; the panel hands in the pattern through setPatternModel.
	    patternManager = PatternManager.getInstance(getContext());
	    // Static, so each new pad overwrites the values for all pads.
	    pressureLow = AppSettings.getPressureRatio(getContext());
	    pressureHigh = pressureLow + 0.1f;
	    host = (DrumKitHost) getContext();
	    AppSettings.registerPrefsListener(getContext(), this);
	}

	/**
	 * 
	 * @param pressure
	 * @param pointerId
	 * @return the new state: 0 normal, 1 touched, 2 beat setting
	 */
	public final int onTouchDown(float pressure, int pointerId) {
		// Traced: from state 0 with no touch held it plays and goes to 1. A further down before
		// onTouchUp makes pressed true, so it sets one beat and goes to 2. The next down in state
		// 2 cancels the beat and returns to 0, whatever pressed is.
		if (state == 2) {
			if (patternManager != null) {
				patternManager.cancelBeat(itemStyle.index);
			}
			state = 0;
		} else if (pressed) {
			setTimeSignature(1);
			state = 2;
		} else {
			iconView.setImageDrawable(activeIcon);
			startFade();
			timeSignView.setImageDrawable(null);
	
			// With a ratio of 0.5, the bounds are 0.5 and 0.6. A pressure of 0.7 gives level 3,
			// 0.55 gives 2 and 0.3 gives 1.
			int level = 2;
			if (pressure > pressureHigh) {
				level = 3;
			} else if (pressure < pressureLow) {
				level = 1;
			}
		
			pattern.playPad(itemStyle.index, level);
			state = 1;
		}
		pressed = true;
		// Sent on every down, including the downs that only change the beat state.
		if (host.isMidiEnabled()) {
			int id = DrumPadStorage.noteNumbers[itemStyle.index];
			host.getMidiSink().sendMidiEvent(id, 9, DrumPadStorage.volumeFromLevel(pressure), pointerId);
		}
		return state;
	}

	public final void onTouchUp() {
		if (host.isMidiEnabled()) {
			int id = DrumPadStorage.noteNumbers[itemStyle.index];
			host.getMidiSink().sendMidiEvent(id, 8, 0, -1);
		}
		pressed = false;
		// In beat setting the active icon and time signature stay visible; only the setting marker
		// is hidden.
		if (state == 2) {
			settingView.setVisibility(View.INVISIBLE);
		} else {
			iconView.setImageDrawable(normalIcon);
			timeSignView.setImageDrawable(null);
			state = 0;
		}
	}
	
	public final void setTimeSignature(int timeSign) {
		int beats = timeSign;
		// Clamped to 1..6. For example, 0 becomes 1, showing icon 0 and storing beat 0, and 9
		// becomes 6, showing icon 5 and storing beat 5. The PatternManager gets the zero-based
		// value.
		if (beats <= 0) {
			beats = 1;
		}
		if (beats > 6) {
			beats = 6;
		}
		Drawable active = activeIcon;

		// Any sounding note for this pad is stopped before the display switches to the beat.
		if (host.isMidiEnabled()) {
			int id = DrumPadStorage.noteNumbers[itemStyle.index];
			host.getMidiSink().sendMidiEvent(id, 8, 0, -1);
		}

		iconView.setImageDrawable(active);
		timeSignView.setImageResource(timeSignatureIcons[beats - 1]);
		if (patternManager != null) {
			patternManager.setBeat(itemStyle.index, beats - 1);
		}
	}

	public final void playLoopStep(int index, int level) {
		iconView.setImageDrawable(activeIcon);
		startFade();
		pattern.playPad(index, level);
		if (host.isMidiEnabled()) {
			// The MIDI note and the sound both come from the index argument.
			int id = DrumPadStorage.noteNumbers[index];

			// The cast requires the host's MIDI sink to be a DrumMachine whenever MIDI is enabled.
			host.getMidiSink().sendMidiEvent(id, 9, 80, -1);
			((DrumMachine)host.getMidiSink()).scheduleNoteOff(id);
		}
	}

	public final void setItemStyle(ItemStyle style) {
		itemStyle = style;
		normalIcon = getContext().getResources().getDrawable(style.normalIconRes);
		activeIcon = getContext().getResources().getDrawable(style.activeIconRes);
		iconView.setImageDrawable(normalIcon);
		invalidate();
	}

	@Override
	public final void setPatternModel(PatternModel pattern) {
		this.pattern = pattern;
	}

	/**
	 * Enters beat setting directly, without showing a time signature icon.
	 */
	public final void setBeatSteps(int[] steps) {
		iconView.setImageDrawable(activeIcon);
		if (patternManager != null) {
			patternManager.setBeatPattern(itemStyle.index, steps);
		}
		state = 2;
	}

	/**
	 * A 300 ms fade from opaque to clear; fill-after keeps the overlay clear once it ends.
	 */
	public final void startFade() {
		colorView.setVisibility(View.VISIBLE);
		AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(300);
		fade.setFillAfter(true);
		fade.setRepeatCount(0);
		colorView.setAnimation(fade);
		colorView.startAnimation(fade);
	}

	public final void reset() {
		state = 0;
		pressed = false;
		iconView.setImageDrawable(normalIcon);
		timeSignView.setImageDrawable(null);
		settingView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		// Every touch method uses these children, so they must be found before the pad gets input.
		colorView = (ImageView)findViewById(R.id.color_view);
		iconView = (ImageView)findViewById(R.id.icon_view);
		timeSignView = (ImageView)findViewById(R.id.time_s_view);
		settingView = (ImageView)findViewById(R.id.setting_view);

		super.onFinishInflate();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The upper bound always stays 0.1 above the newly read lower bound.
		if (key.equals("PRESSURERATIO")) {
			pressureLow = AppSettings.getPressureRatio(getContext());
			pressureHigh = pressureLow + 0.1f;
		}
		
	}
}
