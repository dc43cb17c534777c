/*
 * Plays a PatternPlayer's pattern in a loop on its own thread until running is cleared. Each step
 * plays every nonzero column through the listener and sends message 123 to soundHandler for each
 * hit, then sleeps out the rest of beatInterval. However the loop ends, running is reset and
 * uiHandler gets message 7.
 */
package com.zaldavio.walkbandprem;

import android.os.Message;

final class PatternThread extends Thread {
    
	PatternThread(PatternPlayer controller) {
		this.controller = controller;
    }

    final PatternPlayer controller;

    @Override
    public final void run() {
        try {
            controller.running = true;
            while (controller.running) {
                int beatCount = controller.pattern.length;
                // The running check inside the step loop ends a pass part-way through the pattern
                // rather than at its end.
                for (int i = 0; i < beatCount & controller.running; i++) {
                    long start = System.currentTimeMillis();
                    int[] beat = controller.pattern[i];
                    // Each step must hold at least 12 entries; column j is played as sound index j
                    // at the stored velocity.
                    for (int j = 0; j < 12; j++) {
                        int velocity = beat[j];
                        if (velocity == 0) {
                            continue;
                        }
                        if (controller.listener != null) {
                            controller.listener.playWithLevel(j, velocity);
                        }
                        Message message = Message.obtain();
                        message.what = 123;
                        message.arg1 = j;
                        controller.soundHandler.sendMessage(message);
                    }
                    long end = System.currentTimeMillis();
                    long diff = end - start;
                    // Subtracting the time spent playing keeps the step period near beatInterval;
                    // for example, a 125 ms interval with 5 ms of work sleeps 120 ms. A step that
                    // overruns is not made up.
                    if (diff < controller.beatInterval) {
                        sleep(controller.beatInterval - diff);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            controller.running = false;
            controller.uiHandler.sendEmptyMessage(7);
        }
    }
}
