/*
 * Plays samples through the inherited SoundPool and tracks stream ids in two maps. pendingStreams
 * is keyed by lane and serves playNoteWithRate. activeStreams is keyed by sample id and serves
 * playNote, releaseNote, stopNote and setCurrentRate. Most stops are deferred as MSG_RELEASE or
 * MSG_STOP_AGAIN messages posted to playerHandler. Only stopAllStreams calls soundPool.stop
 * directly. Subclasses fill soundIds and keyRates in loadSamples.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.util.PointerMap;

public abstract class AbstractSoundPlayer extends InstrumentPlayer {
	
	/**
	 * Sample id of the latest playNote call, set even when that play fails; setCurrentRate bends
	 * this note.
	 */
	private int currentNote = 0;
	
	/**
	 * Keys are lane id plus one, and values may be -1 after a failed play. stopAllStreams stops
	 * these streams but never clears this map.
	 */
	PointerMap<Integer> pendingStreams = new PointerMap<Integer>();
	PointerMap<Integer> activeStreams = new PointerMap<Integer>();
	
	public AbstractSoundPlayer(Context context, Handler completionHandler) {
		super(context, completionHandler);
	}
	protected float[] keyRates;
	
	/**
	 * Thresholds are strict: 0.6 maps to 95, only values above 0.6 reach 105, and anything at or
	 * below 0.4, negatives included, gives 75.
	 */
	public static int velocityForPressure(float pressure) {
		if (pressure > 0.6f) {
			return 105;
		} else if (pressure > 0.5f) {
			return 95;
		} else if (pressure > 0.4f) {
			return 85;
		} else {
			return 75;
		}
	}
	
	/**
	 * Plays a note with a velocity derived from the given rate.
	 */
	public final int playNoteWithRate(int keyCode, int soundId, float rate) {
		int vol = velocityForPressure(rate);
		return playNoteCached(keyCode, soundId, vol);
		
	}
	
	/**
	 * Plays a note on a lane, after asking the handler to stop the stream
	 * that the same lane started before.
	 */
	private int playNoteCached(int laneId, int sampleId, int velocity) {
		int streamId = -1;
		try {
			// A new press on the same lane queues a stop for that lane's previous stream; -1 means
			// the earlier play failed and nothing is queued.
			Integer cachedStreamId = pendingStreams.get(laneId + 1);
			if (cachedStreamId != null) {
				int cachedId = cachedStreamId.intValue();
				if (cachedId != -1) {
					Message m = new Message();
					m.what = PlayerHandler.MSG_STOP_AGAIN;
					m.arg1 = cachedStreamId.intValue();
					playerHandler.sendMessage(m);
				}
			}
			streamId = playNoteStream(sampleId, velocity);
			pendingStreams.put(laneId + 1, streamId);
		} catch (NullPointerException npx) {
			playerHandler.sendEmptyMessage(PlayerHandler.MSG_LOST_FOCUS);
			release();
			streamId = -1;
		}
		return streamId;
	}
	
	/**
	 * generic findSegment algorithm. gets the segment that a given value needs to place it inside.
	 */
	public static int findSegment(int[] step_offsets, int wavelength) {
		// Returns the index of the last entry not greater than wavelength, assuming ascending
		// offsets; offset_idx always equals i. Example: offsets {0, 12, 24} with 15 give 1, with
		// 30 give 2, and any value below offsets[1] gives 0. An empty array returns -1.
		final int length = step_offsets.length;
		int offset_idx = 1;
		for (int i = 1; i < length; i++) {
			if (wavelength < step_offsets[i]) {
				return offset_idx-1;
			}
			offset_idx++;
		}
		return length-1;
	}
	
	private int playNoteStream(int sampleId, int velocity) {
		int streamId = -1;
		if (sampleId >= 0 && sampleId <= 87) {
			try {
				final int soundId = soundIds[sampleId];
				if (soundId == -1) return -1;
				// Volume is (velocity - 20) / 100, floored at 0.05 and capped at 1.0: 105 gives
				// 0.85, 75 gives 0.55, 20 gives 0.05.
				velocity = velocity - 20;
				if (velocity < 5) {
					velocity = 5;
				}
				float velocityF = 0;
				if (velocity >= 100) {
					velocityF = 1.0f;
				} else {
					velocityF = ((float) velocity) / 100.0f;
				}
				streamId = this.soundPool.play(soundId, velocityF, velocityF, 1, 0, keyRates[sampleId]);
			} catch (NullPointerException npx) {
				playerHandler.sendEmptyMessage(PlayerHandler.MSG_LOST_FOCUS);
				release();
			} catch (ArrayIndexOutOfBoundsException aioobx) {
				return -1;
			}
		}
		return streamId;
	}
	
	private void setNoteRate(int streamId, int sampleId, float rate) {
		if (this.soundPool != null) {
			final float val = keyRates[sampleId];
			final float resultRate = val * rate;
			soundPool.setRate(streamId, resultRate);
		}
	}
	
	/**
	 * Plays a note and keeps its stream as the current one.
	 */
	@Override
	public final void playNote(int sampleId, int velocity) {
		currentNote = sampleId;
		int streamId = playNoteStream(sampleId, velocity);
		activeStreams.put(sampleId, streamId);
	}
	
	/**
	 * Schedules the stop (sustainTime with sustain, else 800 ms) but keeps the entry, so
	 * setCurrentRate can still bend the fading note.
	 */
	public final void releaseNote(int sampleId, boolean sustain) {
		 try {
			 Integer streamId = activeStreams.get(sampleId);
			 if (streamId != null) {
				 if (sustain) {
					 stopNoteDelayed(streamId);
				 } else {
					 stopNoteSoon(streamId);
				 }
			 }
		 } catch(Exception e) {
			 e.printStackTrace();
		 }
	 }
	
	/**
	 * Thin wrapper around setting rates to the current note.
	 */
	public final void setCurrentRate(float value) {
		// Does nothing when the current note has no active stream.
		Integer streamId = activeStreams.get(currentNote);
		if (streamId != null) {
			setNoteRate(streamId, currentNote, value);
		}
	}
	
	/**
	 * Clamps the factor to 0.89..1.12 before scaling, so 1.3 becomes 1.12.
	 */
	public final void setRateClamped(int streamId, int sampleId, float value) {
		if (value < 0.89f) {
			value = 0.89f;
		}
		
		if (value > 1.12f) {
			value = 1.12f;
		}
		setNoteRate(streamId, sampleId, value);
	}
	
	@Override
	public final void stopNote(int sampleId) {
		try {
			Integer soundId = activeStreams.get(sampleId);
			if (soundId != null) {
				stopNoteDelayed(soundId);
				activeStreams.remove(sampleId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void stopNoteSoon(int streamId) {
		if (streamId != -1) {
			Message m2 = new Message();
			m2.what = PlayerHandler.MSG_RELEASE;
			m2.arg1 = streamId;
			playerHandler.sendMessageDelayed(m2, 800);
		}
	}
	
	public final void stopNoteDelayed(int streamId) {
		if (streamId != -1) {
			Message m2 = new Message();
			m2.what = PlayerHandler.MSG_RELEASE;
			m2.arg1 = streamId;
			playerHandler.sendMessageDelayed(m2, sustainTime);
		}
	}
	
	@Override
	public final void prepare() {
		// should stop any currently playing streams
		stopAllStreams();
	}
	
	public final void stopAllStreams() {
		try {
			// Stops every tracked stream immediately; a null soundPool throws
			// NullPointerException, which is swallowed below.
			final int s1 = activeStreams.size();
			for (int i = 0; i < s1; i++) {
				Integer streamId = activeStreams.valueAt(i);
				if (streamId != null) {
					 soundPool.stop(streamId);
				}
			}
			final int s2 = pendingStreams.size();
			for (int i = 0; i < s2; i++) {
				Integer streamId = pendingStreams.valueAt(i);
				if (streamId != null) {
					 soundPool.stop(streamId);
				}
			}
			activeStreams.clear();
		} catch (NullPointerException npx) {
		}
	}
}
