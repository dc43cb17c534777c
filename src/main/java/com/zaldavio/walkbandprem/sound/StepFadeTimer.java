/*
 * Fades one stream: starting at InstrumentPlayer.SCALE_A, each 50 ms tick lowers the stream's
 * volume by volumeStep, and the stream is stopped once the release time in ms has passed.
 * NullPointerExceptions raised while reaching the pool are swallowed, so a fade that outlives the
 * pool simply ends.
 */
package com.zaldavio.walkbandprem.sound;

import android.os.CountDownTimer;

final class StepFadeTimer extends CountDownTimer {
	private final int streamId;
	float volume = InstrumentPlayer.SCALE_A;
	private final float volumeStep;
	final InstrumentPlayer player;

	StepFadeTimer(final InstrumentPlayer player, final long release, final int id, final float volumeStep) {
		super(release, 50L);
		this.player = player;
		this.streamId = id;
		this.volumeStep = volumeStep;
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
			volume -= volumeStep;
			player.soundPool.setVolume(streamId, volume, volume);
		} catch (final NullPointerException localNullPointerException) {
		}
	}
}
