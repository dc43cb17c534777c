/*
 * Steps a 16-slot pattern loop on its own thread. For each slot it walks PatternManager's
 * patternMap, and for every pad whose beat array holds 1 at that slot it sends message 158 to the
 * manager's handler, with the pad key in arg1 and a fixed level of 2 in arg2. Each slot is then
 * padded with a sleep so it lasts beatInterval milliseconds, and the loop repeats while
 * manager.running stays true.
 */
package com.zaldavio.walkbandprem;

import android.os.Message;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

final class DrumkitSoundThread extends Thread {

    DrumkitSoundThread(PatternManager manager) {
        this.manager = manager;
    }

    final PatternManager manager;

    @Override
    public final void run() {
        try {
            manager.running = true;
            Log.e("DrumkitShootingSoundThread", "Start Running");
            while (manager.running) {
                // Because running is checked on every slot, a stop takes effect mid-bar rather
                // than after all 16 slots.
                for (int i = 0; i < 16 & manager.running; i++) {
                    long start = System.currentTimeMillis();

                    Iterator<Map.Entry<Integer, int[]>> itor = manager.patternMap
                            .entrySet().iterator();
                    while (itor.hasNext()) {
                        Map.Entry<Integer, int[]> entry = itor.next();
                        Integer style = entry.getKey();
                        int[] beat = entry.getValue();
                        // Each beat array is read at indices 0 to 15, so it needs at least 16
                        // entries.
                        int velocity = beat[i];
                        if (velocity == 1) {
                            Message message = Message.obtain();
                            message.what = 158;
                            message.arg1 = style;
                            message.arg2 = 2;
                            manager.handler.sendMessage(message);
                        }
                    }

                    long end = System.currentTimeMillis();
                    long diff = end - start;
                    // The sleep covers only the time not already spent sending. For example, with
                    // beatInterval 125 and 5 ms spent, it sleeps 120; a slot that overruns skips
                    // the sleep.
                    if (diff < manager.beatInterval) {
                        sleep(manager.beatInterval - diff);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // This also runs after an interrupt, so the manager sees the loop has stopped.
            manager.running = false;
            Log.e("DrumkitShootingSoundThread", "Stop Running");
        }
    }
}
