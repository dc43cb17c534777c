/*
 * Plays pitched keyboard notes 0 to 87 from a SoundPool that subclasses fill: soundIds[note] picks
 * the sample and pitches[note] the playback rate. playNote records each stream in streamIds so
 * stopNote can find it, and stopNote passes the stop to playerHandler as a delayed MSG_RELEASE.
 * The accent and level variants return the stream id without recording it, so their callers stop
 * it with stopStream.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.util.PointerMap;

public abstract class KeyPlayer extends InstrumentPlayer {
	protected float[] pitches;
	/**
	 * Holds the stream ids from playNote, keyed by note; stopNote reads and removes them.
	 */
	PointerMap<Integer> streamIds = new PointerMap<Integer>();
	public KeyPlayer(Context context, Handler handler) {
		super(context, handler);
	}
	
	public final int playNoteWithAccent(int note, boolean leftHand) {
		return playNoteStream(note, leftHand ? 50 : 70);
	}
	
	@Override
	public final void playNote(int note, int velocity) {
		int streamId = playNoteStream(note, velocity);
		streamIds.put(note, streamId);
	}
	
	public final int playNoteStream(int note, int velocity) {
		int streamId = -1;
		if (note < 0 || note > 87) return streamId;
		try {
			int soundId = soundIds[note];
			if (soundId != -1) {
				// Velocity 70 gives volume 0.7, and 100 or above is capped at 1.0.
				float volume = (velocity >= 100) ? 1.0f : (velocity/100.0f);
				streamId = soundPool.play(soundId, volume, volume, 1, 0, pitches[note]);
			}
		} catch (NullPointerException e) {
			playerHandler.sendEmptyMessage(PlayerHandler.MSG_LOST_FOCUS);
			release();
		} catch (ArrayIndexOutOfBoundsException e) {
			
		}
		
		return streamId;
	}
	
	public final int playNoteWithLevel(int note, int beatLevel) {
		int velocity = 100;
		// Level 2 plays at 70, level 1 at 50, and any other level at the full 100.
		if (beatLevel == 2) {
			velocity = 70;
		}else if (beatLevel == 1) {
			velocity = 50;
		}
		return playNoteStream(note, velocity);
	}
	
	@Override
	public final void stopNote(int note) {
		try {
			Integer streamId = streamIds.get(note);
			if (streamId != null) {
				// The stop reaches the worker after sustainTime, so the note keeps ringing that
				// long, but the map entry goes at once.
				this.stopStream(streamId.intValue());
				streamIds.remove(note);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void stopStream(int streamId) {
		// -1 is the failed-play result, so there is no stream to release.
		if (streamId != -1) {
			Message msg = new Message();
			msg.what = PlayerHandler.MSG_RELEASE;
			msg.arg1 = streamId;
			playerHandler.sendMessageDelayed(msg, sustainTime);
		}
	}
	
	/**
	 * The program change that selects this player's instrument, put first in a recorded track.
	 */
	public final ControlChangeMessage getInstrumentEvent() {
		return new ControlChangeMessage(0, getProgram());
	}
	
	@Override
	public final void prepare() {

	}

}
