/*
 * Plays a song's step list on a PlayThread. start seeds the step delay and bpm from the song, then
 * launches the thread. The thread calls handleStep for each step and waits delay milliseconds
 * between steps. stop, pause and resume only set the flags that the thread polls between waits.
 */
package com.zaldavio.walkbandprem.learn;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

final class LearnPlayer{
	
	final LearnModeActivity activity;
	
	boolean playing;
	
	boolean paused;
	
	int delay;
	
	private Thread playThread;
	
	LearnPlayer(LearnModeActivity activity){
		this.activity = activity;
	}
	
	public final void start(){
		playing = true;
		paused = false;
		delay = activity.song.initialDelay;
		// The displayed bpm is derived from the initial delay through convertTempo.
		activity.bpm = LearnModeActivity.convertTempo(delay);
		
		// try to update ours bpm number display..
		updateBpmDisplay();
		playThread =new PlayThread(this);
		playThread.start();
	}
	
	final void handleStep(PlayStep step){
		switch(step.type){
		case 3:
			// end of the steps
			playing = false;
			break;
		case 0:
			// play every note of this step
			for(int i = 0, l = step.notes.length; i < l; i++){
	    		NoteEvent e = new NoteEvent();
	    		e.setNote(step.notes[i]);
	    		e.setVelocity(step.value);
	    		activity.notePlayer.onNoteInput(e, null);
			}
			break;
		case 4:
			// The new delay applies from the wait that follows this step onward.
			delay = step.value;
			break;
		default:
			break;
		}
	}
	
	public final void stop(){
		playing = false;
	}
	
	public final void pause(){
		paused = true;
	}
	
	public final void resume(){
		paused = false;
	}
	
	
	final void updateBpmDisplay(){
		if(playing){
			if(activity.song != null){
				// While playing, the current bpm is converted back into the step delay, so the
				// running thread takes up the new tempo at its next wait.
				delay = LearnModeActivity.convertTempo(activity.bpm);
			}
		}
		activity.bpmText.setText(activity.bpm + "bpm");
	}
}
