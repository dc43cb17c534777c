/*
 * Plays pitched notes from the soundIds and rates tables that subclasses fill, one entry per key
 * from 0 to 87, and turns velocity into volume. activeStreams maps a key to the stream that
 * playNote started and serves stopNote, releaseKey and setPitchBend. scheduledIds maps sourceId +
 * 1 to the last stream that playWithPressure started, so a new press from the same source sends
 * MSG_STOP_AGAIN for the old stream. Releases are delayed through playerHandler as MSG_RELEASE.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.util.PointerMap;

public abstract class NotePlayer extends InstrumentPlayer {
	/**
	 * Holds the last key passed to playNote; setPitchBend bends only this key's stream.
	 */
	private int currentKey = 0;
	protected float[] rates;
	PointerMap<Integer> scheduledIds = new PointerMap<Integer>();
	PointerMap<Integer> activeStreams = new PointerMap<Integer>();

	public NotePlayer(Context ctx, Handler handler) {
		super(ctx, handler);
	}

	private int playScheduled(int sourceId, int key, int velocity) {
		try {
			Integer id = scheduledIds.get(sourceId + 1);
			if (id != null && id != -1) {
				final Message msg = new Message();
				msg.what = PlayerHandler.MSG_STOP_AGAIN;
				msg.arg1 = id;
				playerHandler.sendMessage(msg);
			}

			id = playNoteStream(key, velocity);
			// Stores -1 as well, so the next press from this source skips the stop message.
			scheduledIds.put(sourceId + 1, id);
			return id;
		} catch (final NullPointerException e) {
			// Problem with audio, initialization failed;
			playerHandler.sendEmptyMessage(PlayerHandler.MSG_LOST_FOCUS);
			release();
			return -1;
		}
	}

	/**
	 * Pressure bands: above 0.6 gives 105, above 0.5 gives 95, above 0.4 gives 85, else 75.
	 * playNoteStream turns 105 into full volume and 75 into 0.75.
	 */
	public final int playWithPressure(int sourceId, int key, float pressure) {
		int velocity;

		// The bounds are strict: a pressure of exactly 0.6 gives 95.
		if (pressure > 0.6f)
			velocity = 105;
		else if (pressure > 0.5f)
			velocity = 95;
		else if (pressure > 0.4F) {
			velocity = 85;
		} else {
			velocity = 75;
		}

		return playScheduled(sourceId, key, velocity);
	}

	public final void setPitchBend(float multiplier) {
		// Uses the stream of the last key passed to playNote, if it still sounds.
		Integer id = activeStreams.get(currentKey);
		if (id != null)
			applyRate(id, currentKey, multiplier);
	}

	@Override
	public final void playNote(final int key, final int velocity) {
		currentKey = key;
		final int streamId = playNoteStream(key, velocity);
		// Replaces any earlier stream for the same key, and stopNote can then no longer reach that
		// earlier stream.
		activeStreams.put(key, streamId);
	}

	private int playNoteStream(int key, int velocity) {
		try {
			if (key >= 0 && key <= 87) {
				final int id = soundIds[key];
				if (id == -1)
					return -1;

				float f;
				// Volume is velocity / 100, clamped to the range 0.05 to 1.0. A velocity of 3
				// gives 0.05, 85 gives 0.85 and 120 gives 1.0.
				if (velocity < 5)
					velocity = 5;
				if (velocity >= 100) {
					f = 1.0f;
				} else {
					f = velocity / 100.0f;
				}
				return soundPool.play(id, f, f, 1, 0, rates[key]);
			} else
				return -1;
		} catch (NullPointerException e) {
			// Problem with audio, initialization failed;
			playerHandler.sendEmptyMessage(PlayerHandler.MSG_LOST_FOCUS);
			release();
			return -1;
		} catch (final ArrayIndexOutOfBoundsException e) {
			return -1;
		}
	}

	public final void bendNote(final int streamId, final int key, float multiplier) {
		if (multiplier < 0.89f) {
			multiplier = 0.89f;// 减少2
		} else if (multiplier > 1.12f) {
			multiplier = 1.12f;// 增加2
		}

		applyRate(streamId, key, multiplier);
	}

	private void applyRate(final int streamId, final int key, final float multiplier) {
		if (soundPool != null) {
			final float rate = rates[key];
			// A key with base rate 1.059 bent by 1.12 plays at about 1.186.
			soundPool.setRate(streamId, rate * multiplier);
		}
	}

	@Override
	public final void stopNote(final int key) {
		try {
			final Integer id = activeStreams.get(key);
			if (id != null) {
				releaseNote(id);
				// The stream keeps sounding until the delayed MSG_RELEASE makes PlayerHandler call
				// startRelease; only the key's map entry is removed here.
				activeStreams.remove(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void releaseNoteSoon(int streamId) {
		if (streamId != -1) {
			final Message msg = new Message();
			msg.what = PlayerHandler.MSG_RELEASE;
			msg.arg1 = streamId;
			playerHandler.sendMessageDelayed(msg, 800);
		}
	}

	public final void releaseNote(int streamId) {
		if (streamId != -1) {
			final Message msg = new Message();
			msg.what = PlayerHandler.MSG_RELEASE;
			msg.arg1 = streamId;
			playerHandler.sendMessageDelayed(msg, sustainTime);
		}
	}

	/**
	 * Unlike stopNote, this leaves the key in activeStreams, so setPitchBend and stopAllNotes can
	 * still reach the stream.
	 */
	public final void releaseKey(int key) {
		try {
			final Integer streamId = activeStreams.get(key);

			if (streamId != null) {
				releaseNote(streamId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prepare() {
		stopAllNotes();
	}

	public final void stopAllNotes() {
		try {
			final int actvSize = activeStreams.size();
			for (int i = 0; i < actvSize; i++) {
				Integer x = activeStreams.valueAt(i);
				if (x != null)
					soundPool.stop(x);
			}

			final int schSize = scheduledIds.size();
			for (int i = 0; i < schSize; i++) {
				Integer x = scheduledIds.valueAt(i);
				if (x != null) {
					soundPool.stop(x);
				}
			}

			// Only activeStreams is emptied. scheduledIds keeps its entries, so the next press
			// from a source still sends MSG_STOP_AGAIN for its old stream.
			activeStreams.clear();
		} catch (NullPointerException e) {
			// this happens when sound pool was freed before playback was stop.
			// safe to ignore.
		}
	}

	/**
	 * Scans down from the second-last entry and returns one past the first entry below x, or 0 if
	 * none is found. For {10, 20, 30}: x = 25 gives 2, x = 35 also gives 2 because the last entry
	 * is never compared, x = 15 gives 1 and x = 10 gives 0.
	 */
	public static int findIndex(final int[] array, final int x) {
		final int len = array.length;
		for (int i = len - 2; i >= 0; i--)
			if (x > array[i])
				return i + 1;
		return 0;
	}
}
