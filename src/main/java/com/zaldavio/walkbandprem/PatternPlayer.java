/*
 * Holds the state for playing a step pattern. The constructor fetches a velocity sound player from
 * the hosting activity, derives the step length from the metronome tempo setting and registers for
 * preference changes, so later tempo edits update beatInterval. play stores the pattern and starts
 * a PatternThread built with this object. stop clears running and unregisters the preference
 * listener, undoing the registration made at construction.
 */
package com.zaldavio.walkbandprem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.VelocitySoundPlayer;

final class PatternPlayer implements
        SharedPreferences.OnSharedPreferenceChangeListener, ResultCallback {

    public PatternPlayer(Context context, Handler uiHandler,
            Handler soundHandler) {
        // The context must be a BaseInstrumentActivity. This object is passed as the
        // ResultCallback, so onResultReady may replace the player later.
        listener =  (VelocitySoundPlayer) ((BaseInstrumentActivity) context).obtainPlayer(this);
        this.context = context;
        beatInterval = interval(AppSettings.getMetronomeBmp(context));
        AppSettings.registerPrefsListener(this.context, this);
        this.uiHandler = uiHandler;
        this.soundHandler = soundHandler;
    }
    
    /**
     * Step length in milliseconds, rewritten whenever the tempo preference changes.
     */
    long beatInterval;
    
    Thread playThread;
    
    public boolean running = false;
    
    VelocitySoundPlayer listener;
    
    int[][] pattern;

    /**
     * Converts beats per minute to the length of one step.
     * @param bpm beat per minute
     * @return step length in ms
     */
    private static long interval(int bpm) {
        // Integer division gives a quarter of one beat. At 120 bpm, 60000 / 120 = 500 and 500 / 4
        // = 125 ms. At 64 bpm, 60000 / 64 = 937, and 937 / 4 = 234 ms.
        return (long) (60000 / bpm / 4);
    }
    
    /**
     * Stop playing style and listen.
     */
    public void stop() {
        if (running) {
            running = false;
        }
        AppSettings.unregisterPrefsListener(context, this);
    }

    private Context context;

    Handler soundHandler;
    Handler uiHandler;
    
    @Override
    public void onResultReady(InstrumentPlayer player) {
        listener = (VelocitySoundPlayer) player;
    }
    
    public void play(int[][] pattern) {
        this.pattern = pattern;
    	playThread = new PatternThread(this);
        playThread.start();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the tempo key triggers a recompute; other keys are ignored.
        if (key.equals("METRONOME_BMP")) {
            beatInterval = interval(AppSettings.getMetronomeBmp(context));
        }
    }
    
}
