/*
 * Plays unpitched samples chosen by sound index rather than by key, using the soundIds that
 * subclasses load. Every path ends in playStream. The volume comes from velocity in playNote, from
 * a velocity band with per-index trims in playVelocity and playVelocityRate, or from a level in
 * playWithLevel. stopNote and prepare do nothing, so each stream plays out on its own.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.os.Handler;

import com.zaldavio.walkbandprem.dumpad.CellLayout;

public abstract class VelocitySoundPlayer extends InstrumentPlayer {

	protected VelocitySoundPlayer(Context context, Handler handler) {
		super(context, handler);
	}

	/**
	 * subBand indexes this table, so it must be between 0 and 6; index 3 plays at normal speed.
	 */
	final static public float rateTable[] = { .5f, .66f, .84f, 1f, 1.3f, 1.7f, 2f };

	@Override
	public final void playNote(final int note, final int velocity) {
		float volume;

		if (velocity >= 100)
			volume = 1.0f;
		else {
			volume = velocity / 100.0f;
		}
		// CellLayout maps the note to a sound index; -1 means there is no sound, and nothing
		// plays.
		int i = CellLayout.getSoundIndex(note);
		if (i != -1) {
			playStream(i, volume, 1f);
		}
	}

	/**
	 * @param rate
	 *            playback rate
	 */
	private int playStream(int index, float volume, float rate) {
		try {
			return soundPool.play(soundIds[index], volume, volume, 1, 0, rate);
		} catch (NullPointerException e) {
			// Problem with audio, initialization failed;
			playerHandler.sendEmptyMessage(PlayerHandler.MSG_LOST_FOCUS);
			release();
			return -1;
		}
	}

	private static float computeVolume(int index, int vel) {
		float vol;

		// Band 3 gives 1.0, band 1 gives 0.6 and any other band gives 0.8. Sound 11 adds 0.2 and
		// sounds 10 and 4 subtract 0.2, so band 1 on sound 4 gives 0.4.
		if (vel == 3) {
			vol = 1.0f;
		} else if (vel == 1) {
			vol = .6f;
		} else {
			vol = .8f;
		}
		if (index == 11) {
			vol = (float) (vol + .2);
		} else if (index == 10) {
			vol = (float) (vol - .2);
		} else if (index == 4) {
			vol = (float) (vol - .2);
		}
		return vol;
	}

	/**
	 * @return band number
	 */
	public static int velocityBand(final int vel) {
		// Velocities above 99 are band 3, 80 to 99 are band 2 and anything lower is band 1; for
		// example, 85 gives band 2.
		return (vel > 99) ? 3 : ((vel > 79) ? 2 : 1);
	}

	@Override
	public final void stopNote(final int index) {

	}

	/**
	 * @param band
	 *            velocity band
	 * @return stream ID
	 */
	public final int playVelocity(final int index, final int band) {
		return playStream(index, computeVolume(index, band), 1f);
	}

	public final int playVelocityRate(final int index, final int band, int subBand) {
		return playStream(index, computeVolume(index, band), rateTable[subBand]);
	}

	@Override
	public final void prepare() {
	}

	/**
	 * @return stream ID
	 */
	public final int playWithLevel(int index, int level) {
		// Level 0 gives 0.1 and level 9 gives 1.0.
		float volume = (level + 1) / 10f;
		return playStream(index, volume, 1f);
	}
}
