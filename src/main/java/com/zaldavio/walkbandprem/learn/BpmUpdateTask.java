/*
 * Copies the activity's current bpm into its text label and its seek bar.
 */
package com.zaldavio.walkbandprem.learn;

final class BpmUpdateTask implements Runnable{
	
	final LearnEngineListener listener;
	
	BpmUpdateTask(LearnEngineListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run(){
		listener.activity.bpmText.setText(listener.activity.bpm + "bpm");
		// The bar's progress is bpm minus 20, so 120 bpm gives progress 100.
		listener.activity.bpmSeekBar.setProgress(listener.activity.bpm - 20);
	}
}
