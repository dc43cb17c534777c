/*
 * Routes learn-mode playback callbacks into the activity. Note events go to the note player, and
 * pitch-bend events carry the tempo that updates the bpm widgets. The end of playback is turned
 * into a handler message. A seek scrolls the keyboard view.
 */
package com.zaldavio.walkbandprem.learn;

import android.os.Message;

import com.zaldavio.walkbandprem.keyboard.KeyboardBase;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.util.ChordEventListener;

final class LearnEngineListener implements ChordEventListener{
	
	final LearnModeActivity activity;
	
	LearnEngineListener(LearnModeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onNoteEvent(int chord,MidiEvent event, MidiEvent event2) {
		if(event instanceof NoteEvent){
			NoteEvent e = (NoteEvent)event;
			// only notes of the selected part are forwarded, unless all parts are played
			if(!activity.playAllParts && (activity.partMode != 2)){
				if((activity.partMode == 0) && (e.part == 0)){
					// While notePlayer is null, notes are dropped silently in every branch.
					if(activity.notePlayer != null){
						activity.notePlayer.onNoteInput(e, event2);
					}
				}else{
					if((activity.partMode == 1) && (e.part == 1)){
						if(activity.notePlayer != null){
							activity.notePlayer.onNoteInput(e, event2);
						}
					}
				}
			}else{
				if(activity.notePlayer != null){
					activity.notePlayer.onNoteInput(e, event2);
				}
			}
			
		}else if(event instanceof PitchBendEvent){
			PitchBendEvent e = (PitchBendEvent)event;
			// The bpm is truncated to an int, and the widget update is posted through bpmText so
			// it runs on that view's thread.
			activity.bpm = (int)e.getBpm();
			activity.bpmText.post(new BpmUpdateTask(this));
		}
		
	}
	@Override
	public final void onPlaybackEnd(boolean isStarted) {
		activity.playbackPanel.reset();
		Message message = Message.obtain();
		message.what = 9;
		// arg1 is 0 when stopRequested was set and 1 otherwise. The flag is cleared right after,
		// so the next end reports fresh.
		message.arg1 = activity.stopRequested ? 0 : 1;
		activity.handler.sendMessage(message);
		activity.stopRequested = false;
	}
	
	@Override
	public final void onPlaybackSeek(boolean isright, int instrumentId) {
		// A non-positive id scrolls to key 0; a note number (key 0 is note 21) to its key.
		activity.keyboardView.scrollToKey(instrumentId > 0 ? KeyboardBase.noteToKeyIndex(instrumentId - 21) : 0);
	}
}
