/*
 * Receives the MidiPlayer's callbacks and turns them into track playback and handler messages; it
 * sets SynthManager's flags directly when playback ends.
 */
package com.zaldavio.walkbandprem.synth;

import android.os.Message;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.util.ChordEventListener;
import com.zaldavio.walkbandprem.midi.util.PlaybackEvent;

final class SynthPlayerListener implements ChordEventListener {
	final SynthManager synth;

	SynthPlayerListener(SynthManager synth) {
		this.synth = synth;
	}
	@Override
	public void onNoteEvent(int track, MidiEvent event, MidiEvent event1) {
		if (synth.callback != null && event instanceof PlaybackEvent) {
			synth.callback.onUpdate();
		}

		// The player's track index picks the SynthTrack, and silenced tracks receive nothing.
		SynthTrack st = synth.tracks.get(track);
		if (st != null) {
			if (!st.isSilenced()) {
				st.handleEvent(event);
			}
		}
	}

	@Override
	public void onPlaybackEnd(boolean resetFlag) {
		Message m = synth.uiHandler.obtainMessage(SynthHandler.HANDLER_STOP);
		m.arg1 = resetFlag ? 1 : 0;
		synth.uiHandler.sendMessage(m);
		// Flags are set after posting, as in stopPlayback, so a later initPlayer can start again.
		synth.stopped = true;
		synth.paused = true;
	}

	@Override
	public void onPlaybackSeek(boolean playing, int data) {
		Message m = synth.uiHandler.obtainMessage(SynthHandler.HANDLER_START);
		m.arg1 = playing ? 1 : 0;
		synth.uiHandler.sendMessage(m);
	}
}
