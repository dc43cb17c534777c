package com.zaldavio.walkbandprem.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.OverviewBar;
import com.zaldavio.walkbandprem.R;

/**
 * The strip above a keyboard: four buttons that move the visible keys (a page left, one key left,
 * one key right, a page right) around the overview bar. While the keyboard is locked the bar shows
 * the lock and the buttons do nothing.
 */
public final class Navigator extends LinearLayout {
	/** Receives the four buttons' clicks, from left to right. */
	public interface Listener {
		void onFirstClick();
		void onSecondClick();
		void onThirdClick();
		void onFourthClick();
	}

	Listener listener;
	private OverviewBar overviewBar;
	private KeyboardBase pianoModel;
	private boolean locked;

	public Navigator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		overviewBar = (OverviewBar) findViewById(R.id.overview_bar);
		findViewById(R.id.nav_first).setOnClickListener(new NavigatorFirstClickListener(this));
		findViewById(R.id.nav_second).setOnClickListener(new NavigatorSecondClickListener(this));
		findViewById(R.id.nav_third).setOnClickListener(new NavigatorThirdClickListener(this));
		findViewById(R.id.nav_fourth).setOnClickListener(new NavigatorFourthClickListener(this));
	}

	/** Links the bar and the buttons to the keyboard, and shows the lock when it is on. */
	public final void setPianoModel(KeyboardBase model) {
		pianoModel = model;
		overviewBar.setPianoModel(model);
		model.setKeyEventListener(overviewBar);
		listener = new KeyMover();
		setShowHint(AppSettings.isKeyboardLock(getContext()));
	}

	public final void setShowHint(boolean show) {
		locked = show;
		overviewBar.setShowHint(show);
	}

	/** Moves the keyboard; each move is recorded by the keyboard as navigation event 3, 5, 4 or 2. */
	private final class KeyMover implements Listener {
		@Override
		public void onFirstClick() {
			if (!locked) pianoModel.stop();
		}

		@Override
		public void onSecondClick() {
			if (!locked) pianoModel.updateLayout();
		}

		@Override
		public void onThirdClick() {
			if (!locked) pianoModel.reset();
		}

		@Override
		public void onFourthClick() {
			if (!locked) pianoModel.refresh();
		}
	}
}
