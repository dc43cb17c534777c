package com.zaldavio.walkbandprem.metronome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaldavio.walkbandprem.AppSettings;

/**
 * The drum kit's metronome button: shows the tempo and lights up on each bar's first beat.
 */
public class MetronomeButtonView extends TextView implements MetronomeListener {

	public MetronomeButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onBeat(int beat) {
		setText(String.valueOf(AppSettings.getMetronomeBmp(getContext())));
		setActivated(beat == 0);
	}
}
