package com.zaldavio.walkbandprem.learn;

import android.view.View;
import android.widget.ImageView;

import com.zaldavio.walkbandprem.R;

/**
 * The lesson's play/pause key: it shows what a tap does (pause while playing) and pauses or goes
 * on. reset() may come from the song player's thread.
 */
final class PlaybackPanel implements View.OnClickListener, Runnable {
	final LearnModeActivity activity;
	private final ImageView button;
	private volatile boolean playing;

	PlaybackPanel(LearnModeActivity activity, View button) {
		this.activity = activity;
		this.button = (ImageView) button;
		button.setOnClickListener(this);
	}

	/** The song is over: the key shows play again. */
	final void reset() {
		setPlaying(false);
	}

	final void setPlaying(boolean playing) {
		this.playing = playing;
		button.post(this);
	}

	@Override
	public final void run() {
		button.setImageResource(playing ? R.drawable.learn_pause : R.drawable.learn_play);
	}

	@Override
	public final void onClick(View v) {
		activity.setPaused(playing);
	}
}
