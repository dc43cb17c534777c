/*
 * Plays two click samples, index 0 and index 1, from its own SoundPool at a fixed half volume,
 * using the note number directly as the sample index. The pool is built once and reused, and
 * stopNote does nothing, so each click plays to its end.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.zaldavio.walkbandprem.R;

public final class MetronomePlayer extends InstrumentPlayer {
	protected MetronomePlayer(Context context, Handler handler) {
		super(context, handler);
		instrumentId = 0x600;
	}

	@Override
	protected final void loadSamples() {
		if (soundPool == null) {
			soundIds = new int[2];
			soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			soundIds[0] = soundPool.load(context, R.raw.tick, 1);
			soundIds[1] = soundPool.load(context, R.raw.tock, 1);
		}
	}
	
	@Override
	public String toString() {
		return "metro";
	}
	
	@Override
	public final void playNote(int note, int velocity) {
		playTick(note);
	}
	@Override
	public final void stopNote(int note) {}
	
	public final int playTick(int id) {
		int streamId = -1;
		try {
			// Any id other than 0 or 1 throws, and the exception is caught, so -1 is returned.
			streamId = soundPool.play(soundIds[id], 0.5f, 0.5f, 1, 0, 1.0f);
		} catch (Exception e) {
			// ignore
		}
		return streamId;
	}
	@Override
	public final void prepare() {
	}
}
