/*
 * Gives one stream a short fixed fade: over 120 ms with 40 ms ticks, its volume falls from 0.12 by
 * 0.04 per tick, and then the stream is stopped. NullPointerExceptions raised while reaching the
 * pool are swallowed.
 */
package com.zaldavio.walkbandprem.sound;

import android.os.CountDownTimer;

final class VolumeFadeTimer extends CountDownTimer {
	private final int streamId;
	float volume = 0.12f;
	final InstrumentPlayer player;

	VolumeFadeTimer(final InstrumentPlayer player, final int id) {
		super(120, 40);
		this.player = player;
		this.streamId = id;
	}

	@Override
	public final void onFinish() {
		try {
			player.soundPool.stop(streamId);
		} catch (final NullPointerException e) {
		}
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		try {
			volume -= 0.04f;
			player.soundPool.setVolume(streamId, volume, volume);
		} catch (final NullPointerException localNullPointerException) {
		}
	}
}
