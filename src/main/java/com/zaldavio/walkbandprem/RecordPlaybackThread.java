/*
 * Replays a keyboard recording's note events onto the drum kit panel in real time. It polls every
 * 5 ms and adds an event once the time since start exceeds its tick. It stops after the last
 * event, on stop or on interrupt, and then always sends uiHandler message 1 carrying the
 * RecordPlayer.
 */
package com.zaldavio.walkbandprem;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

final class RecordPlaybackThread extends Thread {

	final RecordPlayer owner;
	
	RecordPlaybackThread(RecordPlayer player) {
		owner = player;
	}
	
	@Override
	public final void run() {
        int index = 0;
        
        // 读取声音事件
        NoteEvent[] ns = owner.song.events;
        int length = ns.length;
        
        // 获取系统时间
        long timeNow = System.currentTimeMillis();
        
        try {
        	while (owner.running) {
        		// 如果到了录音的结尾
        		if (index >= length)
        			break;
        		
        		// 如果声音事件的时间条件达到了
        		NoteEvent e = ns[index];
				// At most one event is added per poll, so events with equal ticks come out about 5
				// ms apart.
				if (System.currentTimeMillis() - timeNow > e.tick) {
					// 则播放声音事件
					owner.activity.addNoteToPanel(e);
					
					index++; // 读取下一个事件
				}
				
				sleep(5);
        	}
        } catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// 重置播放状态
			owner.activity.uiHandler.sendMessage(owner.activity.uiHandler.obtainMessage(1, owner));
		}
        
	}
}
