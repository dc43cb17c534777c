/*
 * Walks the song's steps on a background thread, passing each one to LearnPlayer.handleStep and
 * then waiting out player.delay. Whether the loop ends, is stopped or throws, it sends the
 * activity's handler a message whose arg1 is 1 if playing was still set.
 */
package com.zaldavio.walkbandprem.learn;

import android.os.Message;
import android.util.Log;

final class PlayThread extends Thread{
	
	final LearnPlayer player;
	
	long lastTickTime;
	
	PlayThread(LearnPlayer player){
		this.player = player;
	}
	
	@Override
	public final void run(){
		int index, l;
		PlayStep[] steps = null;
		steps = player.activity.song.steps;
		l = steps.length;
		
		// When delayBeforePlay is set, the first step starts 250 ms late.
		if(LearnModeActivity.delayBeforePlay){
			try {
				Thread.sleep(250);
			} catch (InterruptedException e1) {
			}
		}
		lastTickTime = System.currentTimeMillis();
		
		try {
			PlayStep step;
			for(index = 0; player.playing && (index < l);){
				step = steps[index++];
				player.handleStep(step);
				// wait out the current delay, and keep waiting while paused
				do{
					// The wait is measured from the last tick, so time spent in handleStep counts
					// toward it. For example, a delay of 500 with 120 ms elapsed sleeps 380 ms.
					// While paused, the loop repeats once per delay.
					long elapseTime = System.currentTimeMillis() - lastTickTime;
					if(elapseTime < player.delay){
						sleep(player.delay - elapseTime);
					}
					lastTickTime = System.currentTimeMillis();
				}while(player.paused);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			Log.e("PlayEngine", "Send End message");
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = player.playing ? 1 : 0;
			player.activity.handler.sendMessage(msg);
		}
	}
}
