/*
 * Fades a playing stream and then stops it. Over 500 ms it ticks about every 50 ms and lowers the
 * stream volume by 0.05 from 0.5, so after ten ticks it nears 0. A NullPointerException, thrown
 * once freeSounds has cleared the pool, is swallowed.
 */
package com.zaldavio.walkbandprem.appwidget;

import android.os.CountDownTimer;

final class NoteFadeTimer extends CountDownTimer {
	final NotePlayer player;
	float volume = 0.5f;
	private final int streamId;

	NoteFadeTimer(NotePlayer player, int streamId) {
		super(500, 50);
		this.player = player;
		this.streamId = streamId;
	}

	@Override
	public final void onFinish() {
      try {
		player.soundPool.stop(streamId);
      } catch (NullPointerException e) {
      }
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		try {
			volume -= 0.05f;
			player.soundPool.setVolume(streamId, volume, volume);
		} catch (NullPointerException e) {
			
		}
	}
}
